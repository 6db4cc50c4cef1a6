package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity (no com.android.support artifact is served). The
 * app only uses it as a superclass, so it is a plain framework Activity with no compat features.
 */
public class AppCompatActivity extends Activity {
}
