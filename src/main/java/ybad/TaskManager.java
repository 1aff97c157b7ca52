/*
 * A lazily created, process-wide list of TaskItems; items can be added but never removed.
 */
package ybad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registry of TaskItems that tasks hand their results to. */
public class TaskManager {
    private static TaskManager sInstance;
    /**
     * Copy-on-write, so iterating the items while another thread adds one neither fails nor sees
     * the new item mid-pass.
     */
    private final List<TaskItem> taskItems = new CopyOnWriteArrayList<>();

    public static synchronized TaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    public void addTaskItem(TaskItem item) {
        taskItems.add(item);
    }

    public Iterable<TaskItem> getTaskItems() {
        return taskItems;
    }
}
