/* Stand-in for androidx.appcompat's AppCompatActivity: a plain framework Activity, nothing added. */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * There is no Theme.AppCompat check, unlike androidx, which throws when the theme lacks one.
 */
public class AppCompatActivity extends Activity {
}
