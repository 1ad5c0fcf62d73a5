package nz.co.garlerex.android.movie.abc.appservice;

import unnamed.LoyaltyMember;

/**
 * The loyalty member signed in on this device, if any.
 */
public interface LoyaltyService {

    LoyaltyMember getLoyaltyMember();

    /**
     * Null when nobody is signed in.
     */
    String getLoyaltyMemberId();

    /**
     * True while a member is held, whether or not the session has expired.
     */
    boolean isMemberLoggedIn();

    /**
     * Fetches the signed-in member again, for example for the balance after a purchase.
     */
    void reloadLoyaltyDetails();
}
