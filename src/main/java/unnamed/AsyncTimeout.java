package unnamed;

/**
 * A deadline that the watchdog thread reports, through timedOut, once it passes. Pending timeouts
 * wait in a queue ordered by deadline behind the head sentinel.
 */
public class AsyncTimeout {

    private static final long IDLE_MILLIS = 60000;

    /**
     * The queue's sentinel; null while no watchdog runs.
     */
    static AsyncTimeout head;

    private AsyncTimeout next;
    private long deadlineNanos;

    /**
     * Queues this timeout to fire after the given time, starting the watchdog when none runs.
     */
    public final void enter(long timeoutMillis) {
        synchronized (AsyncTimeout.class) {
            if (head == null) {
                head = new AsyncTimeout();
                new AsyncTimeoutWatchdog().start();
            }
            // 250 ms becomes a deadline 250,000,000 ns ahead. nanoTime is used because wall-clock
            // changes do not move it.
            deadlineNanos = System.nanoTime() + timeoutMillis * 1000000L;
            AsyncTimeout previous = head;
            // The <= places a new timeout after others with the same deadline, so equal deadlines
            // fire in the order they entered.
            while (previous.next != null && previous.next.deadlineNanos <= deadlineNanos) {
                previous = previous.next;
            }
            next = previous.next;
            previous.next = this;
            if (previous == head) {
                // The earliest deadline changed, so the watchdog must wake and wait again.
                AsyncTimeout.class.notify();
            }
        }
    }

    /**
     * Runs on the watchdog thread when the deadline has passed.
     */
    protected void timedOut() {
    }

    /**
     * Called with the class lock held. Returns the first timeout once it is due, taking it off the
     * queue; the head when the queue stayed empty for a whole idle period; otherwise null after
     * waiting.
     */
    static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout first = head.next;
        if (first == null) {
            long start = System.nanoTime();
            AsyncTimeout.class.wait(IDLE_MILLIS);
            // Returns head only after a full idle period with nothing queued. This lets the caller
            // tell idling apart from an early wake-up.
            return head.next == null && System.nanoTime() - start >= IDLE_MILLIS * 1000000L ? head : null;
        }

        long waitNanos = first.deadlineNanos - System.nanoTime();
        if (waitNanos > 0) {
            // wait takes milliseconds plus nanoseconds: 1,500,000 ns waits 1 ms and 500,000 ns.
            AsyncTimeout.class.wait(waitNanos / 1000000L, (int) (waitNanos % 1000000L));
            // Null makes the caller check again, because the wait may end early through notify or
            // a spurious wake-up.
            return null;
        }

        // Unlinking the due timeout makes it fire only once.
        head.next = first.next;
        first.next = null;
        return first;
    }
}
