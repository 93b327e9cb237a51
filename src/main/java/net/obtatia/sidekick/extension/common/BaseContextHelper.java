/*
 * Wraps whichever host the subclass was built with (an activity, a fragment or a dialog fragment)
 * and forwards context lookups and activity launches to it. Results come back through
 * onActivityResult, which the host must call, and only RESULT_OK results reach the subclass's
 * onActivityResultOk.
 */
package net.obtatia.sidekick.extension.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Each constructor sets exactly one host field and leaves the other two null. The fields are
 * final, so the host never changes.
 */
public abstract class BaseContextHelper {
    @Nullable
    private final AppCompatActivity mActivity;
    @Nullable
    private final Fragment mFragment;
    @Nullable
    private final AppCompatDialogFragment mDialogFragment;

    public BaseContextHelper (AppCompatActivity activity) {
        mActivity = activity;
        mFragment = null;
        mDialogFragment = null;
    }

    public BaseContextHelper (Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
        mDialogFragment = null;
    }

    public BaseContextHelper (AppCompatDialogFragment fragment) {
        mActivity = null;
        mFragment = null;
        mDialogFragment = fragment;
    }

    public final void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A dialog host is dismissed on every result, cancelled ones too, before the result code
        // is checked.
        if (mDialogFragment != null) {
            dismiss();
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        onActivityResultOk(requestCode, data);
    }

    protected abstract void onActivityResultOk (int requestCode, Intent data);

    protected Context getContext () {
        if (mActivity != null) {
            return mActivity;
        }

        if (mFragment != null) {
            return mFragment.getContext();
        }

        if (mDialogFragment != null) {
            return mDialogFragment.getContext();
        }

        // Reached only when the constructor was given a null host.
        return null;
    }

    /**
     * Does nothing when no host is set; otherwise the result returns to the host that started the
     * activity.
     */
    protected void startActivityForResult (Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
            return;
        }

        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
            return;
        }

        if (mDialogFragment != null) {
            mDialogFragment.startActivityForResult(intent, requestCode);
            return;
        }
    }

    private void dismiss () {
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
        }
    }
}
