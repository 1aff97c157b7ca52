/* Stand-in for androidx.recyclerview's OrientationHelper: only the constant the project uses. */
package androidx.recyclerview.widget;

public abstract class OrientationHelper {
    public static final int VERTICAL = 1;

    private OrientationHelper() {}
}
