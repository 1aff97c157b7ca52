/*
 * Task whose background work only serializes its JSON data. When it finishes, it passes that text
 * and the task's time to the callback of each registered task item whose name is in this task's
 * call names, then runs the base class's post-execute step. If no TaskManager instance exists,
 * dispatch is skipped.
 */
package ybad;

import java.util.HashSet;

import org.json.JSONObject;

public class BaseTask2 extends BaseTask{
    public BaseTask2(TaskConfig taskCfg, HashSet<String> callNames, JSONObject jsonData, long timeMs) {
        super(taskCfg, callNames, jsonData, timeMs);
    }
    private void dispatchResult(String aResult){

        TaskManager taskManager = TaskManager.getInstance();
        if(taskManager == null)
            return;

        for(TaskItem taskItem : taskManager.getTaskItems()){
            if (callNames.contains(taskItem.getName())) {
                taskItem.getCallback().onResult(aResult,timeMs);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        dispatchResult(result);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... params) {
        return jsonData.toString();
    }


}
