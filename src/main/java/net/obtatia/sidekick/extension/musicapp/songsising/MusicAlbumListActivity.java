/*
 * Home screen for the albums. It reads the "style" preference, defaulting to "basic", to pick the
 * tile drawables and the album id prefix, and shows a random tile that a tap on the title
 * replaces. A button opens the details screen for that style's album, settings stores a new style
 * and recreates the screen so onCreate runs again, and info opens InfoActivity with publisher
 * links.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import net.obtatia.sidekick.extension.common.BaseActivity;
import net.obtatia.sidekick.extension.common.InfoActivity;
import net.obtatia.sidekick.extension.common.TileView;
import net.obtatia.sidekick.extension.musicapp.common.MusicAlbum;

public class MusicAlbumListActivity extends BaseActivity {
    /**
     * Each array holds one drawable, so the random pick always returns it; adding entries widens
     * the choice.
     */
    private static final int[] BASIC_TILE_BITMAP_IDS = {R.drawable.ic_basic_tile1};
    private static final int[] RICH_TILE_BITMAP_IDS = {R.drawable.ic_rich_tile1};

    private SharedPreferences mPrefs;
    private TileView mTileView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPrefs = getSharedPreferences("app.prefs", MODE_PRIVATE);

        setContentView(R.layout.music_album_list_activity);

        // Any stored value other than "basic" selects the rich tiles.
        String style = mPrefs.getString("style", "basic");

        final int[] tileBitmapIds;
        if (style.equals("basic")) {
            tileBitmapIds = BASIC_TILE_BITMAP_IDS;
        } else {
            tileBitmapIds = RICH_TILE_BITMAP_IDS;
        }

        findViewById(R.id.title).setOnClickListener((View v) -> mTileView.setup(
                BitmapFactory.decodeResource(getResources(), tileBitmapIds[(int) (Math.random() * tileBitmapIds.length)])));

        ((TextView) findViewById(R.id.title)).setTypeface(Utils.getDefaultTypeface());

        findViewById(R.id.settings).setOnClickListener((View v) -> showSettings());
        findViewById(R.id.info).setOnClickListener((View v) -> showInfo());


        // The title listener registered above reads mTileView only when clicked, so assigning it
        // here is in time.
        mTileView = findViewById(R.id.tile_view);

        // Math.random() × length is truncated to a valid index; with one entry it is always 0.
        mTileView.setup(BitmapFactory.decodeResource(getResources(), tileBitmapIds[(int) (Math.random() * tileBitmapIds.length)]));

        // Builds ids like "basic-nursery_rhymes" or "rich-nursery_rhymes", which must match an
        // identifier in MusicAlbums.
        findViewById(R.id.nursery_rhymes).setOnClickListener((View v) -> startActivity(
                MusicAlbumDetailsActivity.createIntent(MusicAlbumListActivity.this, String.format("%s-%s", style, "nursery_rhymes"))));
    }

    /**
     * Choice 0 stores "basic" and 1 stores "rich", in the order of the item array, and recreate()
     * rebuilds the screen with the new style.
     */
    private void showSettings() {
        new AlertDialog.Builder(this)
                .setTitle("Illustration style")
                .setItems(new String[]{"Basic", "Rich"}, (DialogInterface dialog, int which) -> {
                    switch (which) {
                        case 0:
                            mPrefs.edit().putString("style", "basic").apply();
                            break;
                        case 1:
                            mPrefs.edit().putString("style", "rich").apply();
                            break;
                    }
                    recreate();
                })
                .show();
    }

    private void showInfo() {
        // Takes the first album whose identifier starts with "basic", so at least one such album
        // must exist.
        MusicAlbum musicAlbum = MusicAlbums.getInstance().getAll("basic")[0];
        launchInfoActivity(
                musicAlbum.identifier,
                musicAlbum.publisherWebsite,
                musicAlbum.publisherEmail,
                musicAlbum.privacyPolicyWebsite,
                musicAlbum.licenseAgreementWebsite,
                null);
    }

    private void launchInfoActivity(
            String id,
            String publisherWebsite,
            String publisherEmail,
            String privacyPolicyWebsite,
            String licenseAgreementWebsite,
            String shareAppUrl) {
        // The extras keys "id", "website", "email", "privacy_policy" and "license_agreement" are
        // what InfoActivity receives.
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("website", publisherWebsite);
        intent.putExtra("email", publisherEmail);
        intent.putExtra("privacy_policy", privacyPolicyWebsite);
        intent.putExtra("license_agreement", licenseAgreementWebsite);
        startActivity(intent);
    }
}
