/*
 * Routes the app's logging to Timber at info, debug, warning and error levels, so where messages
 * end up depends on the trees planted with Timber.
 */
package unnamed;

import timber.log.Timber;

/**
 * The app's log, written through Timber. Messages are format strings with their arguments.
 */
public class Logger {

    /**
     * Info level; args fill the format placeholders, so log("%d films", 3) writes "3 films".
     */
    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * Error level, with the throwable's stack trace added after the message.
     */
    public static void log(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void warn(Throwable throwable, String message) {
        Timber.w(throwable, message);
    }

    public static void error(String message) {
        Timber.e(message);
    }
}
