/* Stand-in for androidx.lifecycle's MutableLiveData: LiveData whose setValue is public. */
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
