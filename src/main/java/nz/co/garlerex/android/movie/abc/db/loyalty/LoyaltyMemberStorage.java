package nz.co.garlerex.android.movie.abc.db.loyalty;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import unnamed.JsonDeserializer;
import unnamed.LoyaltyMember;

/**
 * Keeps the loyalty members on the device: the logged-in member and the anonymous member that
 * holds a guest's details.
 */
@Singleton
public class LoyaltyMemberStorage {

    /**
     * Keys inside the "loyalty_members" file; renaming one loses the stored member.
     */
    private static final String KEY_MEMBER = "member";
    private static final String KEY_ANONYMOUS_MEMBER = "anonymous_member";

    private final SharedPreferences mPreferences;

    @Inject
    public LoyaltyMemberStorage(VistaApplication application) {
        mPreferences = application.getSharedPreferences("loyalty_members", Context.MODE_PRIVATE);
    }

    public boolean isMemberLoggedIn() {
        // A member counts as logged in once the entry exists, without parsing it.
        return mPreferences.contains(KEY_MEMBER);
    }

    /**
     * The logged-in member, null when none is stored.
     */
    public LoyaltyMember getLoyaltyMember() {
        String json = mPreferences.getString(KEY_MEMBER, null);
        return json == null ? null : JsonDeserializer.deserialize(json, LoyaltyMember.class);
    }

    /**
     * Null when no anonymous member is stored.
     */
    public LoyaltyMember getAnonymousLoyaltyMember() {
        String json = mPreferences.getString(KEY_ANONYMOUS_MEMBER, null);
        return json == null ? null : JsonDeserializer.deserialize(json, LoyaltyMember.class);
    }

    public void removeAnonymousLoyaltyMember() {
        // Only the anonymous member goes; a logged-in member stays stored.
        mPreferences.edit().remove(KEY_ANONYMOUS_MEMBER).apply();
    }
}
