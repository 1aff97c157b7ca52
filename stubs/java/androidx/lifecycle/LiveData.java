/*
 * Stand-in for androidx.lifecycle's LiveData: holds a value and hands each new one to the
 * observers added with observeForever. A new observer gets the current value at once if one is set.
 */
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> mObservers = new CopyOnWriteArrayList<>();
    private T mValue;
    private boolean mSet;

    public void observeForever(Observer<? super T> observer) {
        // An observer added twice is called twice here, while androidx adds it once.
        mObservers.add(observer);
        if (mSet) observer.onChanged(mValue);
    }

    protected void setValue(T value) {
        mValue = value;
        mSet = true;
        for (Observer<? super T> o : mObservers) o.onChanged(value);
    }
}
