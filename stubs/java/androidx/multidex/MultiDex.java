/*
 * Stand-in for androidx.multidex's MultiDex. install has nothing to do here: the runtimes this
 * project targets (ART, and the JVM under Robolectric) load every dex file / class themselves.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {}

    public static void install(Context context) {
    }
}
