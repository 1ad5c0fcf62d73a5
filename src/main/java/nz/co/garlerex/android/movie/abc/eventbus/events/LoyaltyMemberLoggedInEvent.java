package nz.co.garlerex.android.movie.abc.eventbus.events;

/**
 * Posted when a loyalty member has logged in.
 */
public class LoyaltyMemberLoggedInEvent {
}
