package nz.co.garlerex.android.movie.abc.service.tasks.notifications;

import nz.co.garlerex.android.movie.abc.service.tasks.TaskState;

/**
 * A bus event telling listeners how a service call stands.
 */
public class TaskNotification {
    /**
     * Shared by every notification, so listeners read the outcome the same way.
     */
    public final TaskState state;

    public TaskNotification(TaskState state) {
        this.state = state;
    }
}
