/* Stand-in for androidx.multidex's MultiDexApplication: a plain Application (see MultiDex). */
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
