/*
 * Shared Continuation that passes a finished Task's result through unchanged. getResult throws if
 * the task failed, so failures propagate to the next stage.
 */
package translate.components;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class TaskResultContinuation implements Continuation {
    public static final TaskResultContinuation INSTANCE = new TaskResultContinuation();

    @Override
    public final Object then(Task task) {
        return task.getResult();
    }
}
