package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import org.jdeferred.Promise;

import unnamed.LoyaltyMember;

/**
 * The member's session with the cinema's services. Each promise resolves with the member, or with
 * null when nobody is signed in.
 */
public interface IUserSessionService {

    boolean isUserSessionExpired();

    /**
     * Validates the member with the loyalty server again, whatever the session's age.
     */
    Promise<LoyaltyMember, VolleyError, String> refreshUserSession();

    /**
     * Without the cache, or once the session has expired, the member is validated with the
     * loyalty server again.
     */
    Promise<LoyaltyMember, VolleyError, String> getLoyaltyMember(boolean useCache);
}
