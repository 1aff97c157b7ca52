/* Stand-in for androidx.core's ContextCompat: hands on to Context.checkSelfPermission. */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    private ContextCompat() {}

    public static int checkSelfPermission(Context context, String permission) {
        // There is no fallback below API 23, unlike androidx.
        return context.checkSelfPermission(permission);
    }
}
