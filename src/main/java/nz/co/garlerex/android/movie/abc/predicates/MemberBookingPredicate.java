package nz.co.garlerex.android.movie.abc.predicates;

import java.util.Objects;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.models.Booking;

/**
 * Lets through the bookings of one loyalty member; a null member id selects the anonymous
 * bookings.
 */
public class MemberBookingPredicate implements Predicate<Booking> {

    private final String memberId;

    public MemberBookingPredicate(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public boolean apply(Booking booking) {
        // Objects.equals makes a null member id match exactly the bookings whose loyaltyMemberId
        // is null.
        return Objects.equals(booking.loyaltyMemberId, memberId);
    }
}
