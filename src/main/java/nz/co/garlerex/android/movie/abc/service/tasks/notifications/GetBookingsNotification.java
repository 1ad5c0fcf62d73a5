package nz.co.garlerex.android.movie.abc.service.tasks.notifications;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskState;

/**
 * Carries the bookings known when the load stands as given; null while it has not finished.
 */
public class GetBookingsNotification extends TaskNotification {
    public final List<Booking> bookings;

    /**
     * The list is stored as given rather than copied, so later changes to it show here.
     */
    public GetBookingsNotification(TaskState state, List<Booking> bookings) {
        super(state);
        this.bookings = bookings;
    }
}
