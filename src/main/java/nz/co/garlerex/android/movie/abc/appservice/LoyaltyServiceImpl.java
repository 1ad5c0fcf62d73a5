/*
 * Keeps the loyalty member in memory, starting from the member stored on the device, and answers
 * both the member queries and the session queries from it. After construction the member changes
 * only in getLoyaltyMember, which posts a validation to the loyalty server. A good answer replaces
 * the member and restarts the session timer. isUserSessionExpired reads that timer, and
 * getLoyaltyMember(true) uses it to decide whether the held member is still good.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.framework.service.requests.LoyaltyRequest;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest;
import nz.co.garlerex.android.movie.abc.utils.Timeout;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.JsonSerializer;
import unnamed.LoyaltyMember;
import unnamed.ResultCode;

/**
 * Holds the signed-in loyalty member, at first the one logged in on this device; the member's
 * session lasts USER_SESSION_MINUTES from the last time the loyalty server validated the member.
 */
@Singleton
public class LoyaltyServiceImpl implements LoyaltyService, IUserSessionService {

    /**
     * Passed to sessionTimeout.hasTimedOut; the timer restarts on each successful validation.
     */
    static final int USER_SESSION_MINUTES = 20;

    /** The loyalty server's answer to a member validation. */
    static class MemberResponse extends nz.co.garlerex.android.framework.service.responses.Response {
        LoyaltyMember LoyaltyMember;
    }

    private final RequestQueue requestQueue;
    private final ConnectivitySettings connectivitySettings;
    private final UserSessionProvider userSessionProvider;
    /**
     * Created here but started only after a successful validation.
     */
    private final Timeout sessionTimeout;
    private LoyaltyMember member;

    @Inject
    public LoyaltyServiceImpl(RequestQueue requestQueue, ConnectivitySettings connectivitySettings,
                              UserSessionProvider userSessionProvider, TimeoutFactory timeoutFactory,
                              LoyaltyMemberStorage memberStorage) {
        this.requestQueue = requestQueue;
        this.connectivitySettings = connectivitySettings;
        this.userSessionProvider = userSessionProvider;
        this.sessionTimeout = timeoutFactory.create();
        this.member = memberStorage.getLoyaltyMember();
    }

    @Override
    public LoyaltyMember getLoyaltyMember() {
        return member;
    }

    @Override
    public String getLoyaltyMemberId() {
        // Null when nobody is signed in; makes no server call.
        return member == null ? null : member.MemberId;
    }

    @Override
    public boolean isMemberLoggedIn() {
        return member != null;
    }

    @Override
    public void reloadLoyaltyDetails() {
        // Forces a server validation and drops the promise, so a failure is not reported to the
        // caller and the held member stays.
        getLoyaltyMember(false);
    }

    @Override
    public boolean isUserSessionExpired() {
        // Never expired while no member is held.
        return member != null && sessionTimeout.hasTimedOut(USER_SESSION_MINUTES);
    }

    @Override
    public Promise<LoyaltyMember, VolleyError, String> refreshUserSession() {
        return getLoyaltyMember(false);
    }

    @Override
    public Promise<LoyaltyMember, VolleyError, String> getLoyaltyMember(boolean useCache) {
        final Deferred<LoyaltyMember, VolleyError, String> deferred = new DeferredObject<>();
        // Resolves at once, with no request: with null when nobody is signed in, or with the held
        // member when useCache is true and the session has not expired. In every other case a
        // validation is posted; useCache false with a member held always posts one.
        if (member == null || (useCache && !isUserSessionExpired())) {
            return deferred.resolve(member);
        }
        // The request carries the user session id and the currently held member, so the server
        // checks the member this device already has.
        LoyaltyRequest request = RequestFactory.create(LoyaltyRequest.class, connectivitySettings);
        request.UserSessionId = userSessionProvider.getUserSessionId();
        request.LoyaltyMember = member;
        requestQueue.add(new VistaVolleyPostRequest<>(
                connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTLoyalty.svc/member/validate",
                JsonSerializer.serialize(request),
                MemberResponse.class,
                new Response.Listener<MemberResponse>() {
                    @Override
                    public void onResponse(MemberResponse response) {
                        // Only an OK result that includes a member counts as success, and the
                        // returned member replaces the old one.
                        if (response != null && response.Result == ResultCode.OK && response.LoyaltyMember != null) {
                            member = response.LoyaltyMember;
                            // Restarting here makes the session run USER_SESSION_MINUTES from this
                            // validation.
                            sessionTimeout.start();
                            deferred.resolve(member);
                        } else {
                            // Any other answer fails with AuthFailureError and leaves the held
                            // member and the timer unchanged.
                            deferred.reject(new AuthFailureError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are passed on as Volley reported them; the
                        // member is unchanged.
                        deferred.reject(error);
                    }
                }));
        return deferred.promise();
    }
}
