/* Stand-in for the Shanwan virtual-space SDK's VirtualHook: onPreCreate is a no-op hook here. */
package com.shanwan.virtual;

import android.app.Activity;

public class VirtualHook {
    private VirtualHook() {}

    public static void onPreCreate(Activity activity) {
    }
}
