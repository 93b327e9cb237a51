package net.obtatia.sidekick.extension.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows an extension's id and the publisher links passed in the ExtensionConstants extras; a tap
 * on a link opens it, the email as a mailto: address. Links that were not given are hidden.
 */
public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_activity);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.album_id)).setText(intent.getStringExtra(ExtensionConstants.EXTRA_ID));
        setupLink(R.id.website, intent.getStringExtra(ExtensionConstants.EXTRA_WEBSITE), false);
        setupLink(R.id.email, intent.getStringExtra(ExtensionConstants.EXTRA_EMAIL), true);
        setupLink(R.id.privacy_policy, intent.getStringExtra(ExtensionConstants.EXTRA_PRIVACY_POLICY), false);
        setupLink(R.id.license_agreement, intent.getStringExtra(ExtensionConstants.EXTRA_LICENSE_AGREEMENT), false);
    }

    private void setupLink (@IdRes int viewId, @Nullable String link, boolean isEmail) {
        TextView view = findViewById(viewId);
        if (TextUtils.isEmpty(link)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(link);
        view.setOnClickListener((View v) -> startActivity(isEmail
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + link))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
