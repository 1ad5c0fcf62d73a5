package nz.co.garlerex.android.movie.abc.service.tasks;

/**
 * The state of one service call, as posted to the bus: which call (tag), how it stands, and when it
 * started.
 */
public class TaskState {
    public final String tag;
    public final TaskSuccessState status;
    /**
     * Kept exactly as the caller passes it; this class never sets or checks it.
     */
    public final long startMillis;

    /**
     * All three values are stored as given, and none is checked for null.
     */
    public TaskState(String tag, TaskSuccessState status, long startMillis) {
        this.tag = tag;
        this.status = status;
        this.startMillis = startMillis;
    }
}
