/*
 * Bus event telling how setting an order's concessions stands; it carries only the task state.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.notifications;

import nz.co.garlerex.android.movie.abc.service.tasks.TaskState;

public class SetConcessionsForOrderNotification extends TaskNotification {

    public SetConcessionsForOrderNotification(TaskState state) {
        super(state);
    }
}
