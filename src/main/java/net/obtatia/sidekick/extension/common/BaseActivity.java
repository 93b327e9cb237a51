package net.obtatia.sidekick.extension.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the extensions' screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
