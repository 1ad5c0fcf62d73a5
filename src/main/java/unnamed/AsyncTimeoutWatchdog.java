package unnamed;

/**
 * Daemon thread, so it never keeps the process alive; it hands expired timeouts on to their nodes.
 */
final class AsyncTimeoutWatchdog extends Thread {
    AsyncTimeoutWatchdog() {
        super("Okio Watchdog");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                AsyncTimeout timedOut;
                synchronized (AsyncTimeout.class) {
                    // Called while holding the AsyncTimeout class lock.
                    timedOut = AsyncTimeout.awaitTimeout();

                    // Nothing has timed out yet; wait again.
                    if (timedOut == null) continue;

                    // Only the head sentinel is left; clear it and let this thread end.
                    if (timedOut == AsyncTimeout.head) {
                        AsyncTimeout.head = null;
                        return;
                    }
                }

                // Notify the node that its timeout has elapsed.
                timedOut.timedOut();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
