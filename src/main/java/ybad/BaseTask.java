/*
 * Holds what delivering a background task's String result needs: the names of the TaskManager
 * items that receive it, the request's JSON data and a time in milliseconds.
 */
package ybad;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * A background task whose String result is meant for the TaskManager items named in callNames.
 * Its TaskConfig is only passed through (nothing reads one).
 * Subclasses give doInBackground and hand the result on (see BaseTask2).
 */
public abstract class BaseTask extends AsyncTask<Object, Void, String> {
    protected final HashSet<String> callNames;
    protected final JSONObject jsonData;
    protected final long timeMs;

    public BaseTask(TaskConfig taskConfig, HashSet<String> callNames, JSONObject jsonData, long timeMs) {
        this.callNames = callNames;
        this.jsonData = jsonData;
        this.timeMs = timeMs;
    }
}
