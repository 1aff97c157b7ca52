/* Stand-in for androidx.lifecycle's Observer: told of each value a LiveData takes. */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
