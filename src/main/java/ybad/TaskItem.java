/*
 * Pairs a name with the callback that receives a task's String result and a time in milliseconds;
 * both are fixed at construction.
 */
package ybad;

/** A named receiver of task results: BaseTask2 gives its result to the items named in its call names. */
public class TaskItem {
    public interface Callback {
        void onResult(String result, long timeMs);
    }

    private final String name;
    private final Callback callback;

    public TaskItem(String name, Callback callback) {
        this.name = name;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    public Callback getCallback() {
        return callback;
    }
}
