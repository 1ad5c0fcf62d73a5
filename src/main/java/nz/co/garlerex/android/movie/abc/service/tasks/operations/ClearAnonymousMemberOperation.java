/*
 * Removes the locally stored anonymous loyalty member, then sends a scrubbed copy of it to the
 * loyalty member-update endpoint. If storage holds no anonymous member, the operation completes at
 * once with OK and no data. Otherwise the local record is deleted first. A copy then gets an empty
 * push subscription and null email and card number, and that copy is serialized with the session
 * id into an update request queued on Volley. An OK result completes the operation; other result
 * codes report FailedBadData, and network errors use the base error listener.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.Response.Listener;
import com.android.volley.RequestQueue;

import java.util.List;

import nz.co.garlerex.android.framework.service.requests.UpdateMemberRequest;
import nz.co.garlerex.android.framework.service.responses.Response;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.UpdateMemberVolleyRequest;

import unnamed.JsonSerializer;
import unnamed.LoyaltyMember;
import unnamed.PushSubscription;
import unnamed.ResultCode;

public class ClearAnonymousMemberOperation extends ServiceOperation {
    private final LoyaltyMemberStorage mMemberStorage;
    private final ConnectivitySettings mConnectivitySettings;
    private final String mUserSessionId;
    private final RequestQueue mRequestQueue;

    public ClearAnonymousMemberOperation(VistaApplication vistaApplication, RequestQueue requestQueue, LoyaltyMemberStorage memberStorage, ConnectivitySettings connectivitySettings, String userSessionId) {
        super(vistaApplication);

        mMemberStorage = memberStorage;

        // The member storage is assigned before this check, but a null queue still aborts
        // construction with an exception.
        if (requestQueue == null) {
            throw new IllegalArgumentException("Request queue required");
        }

        mConnectivitySettings = connectivitySettings;
        mUserSessionId = userSessionId;
        mRequestQueue = requestQueue;
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        LoyaltyMember loyaltyMember = mMemberStorage.getAnonymousLoyaltyMember();

        if (loyaltyMember == null) {
            // successfully clearing something that doesn't exist!
            listener.onOperationComplete(new OperationResult(this, ResultCode.OK, null));
        } else {
            // Local removal happens before the server call and is not undone if the update fails
            // or errors, so a failed run leaves no stored anonymous member to retry with.
            mMemberStorage.removeAnonymousLoyaltyMember();

            String requestBody = getRequestBodyJson(prepareAnonymousMember(loyaltyMember));
            String updateMemberUrl = mConnectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTLoyalty.svc/member/update";

            UpdateMemberVolleyRequest volleyRequest = new UpdateMemberVolleyRequest(
                    updateMemberUrl,
                    requestBody,
                    new Listener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            if (response.Result == ResultCode.OK) {
                                listener.onOperationComplete(new OperationResult(ClearAnonymousMemberOperation.this, response.Result, null));
                            } else {
                                listener.onOperationFailure(TaskSuccessState.FailedBadData, new OperationResult(ClearAnonymousMemberOperation.this, response.Result));
                            }
                        }
                    },
                    this.getErrorListener(listener)
            );

            mRequestQueue.add(volleyRequest);
        }
    }

    private LoyaltyMember prepareAnonymousMember(LoyaltyMember loyaltyMember) {
        // Fields are blanked on the copy returned by cloneMember rather than on the object read
        // from storage.
        LoyaltyMember loyaltyMemberClone = loyaltyMember.cloneMember();

        // As a result, the update sends an empty-string push subscription and no email or card
        // number, while all other member fields go out as cloned.
        loyaltyMemberClone.PushNotificationSubscription = new PushSubscription("");
        loyaltyMemberClone.Email = null;
        loyaltyMemberClone.CardNumber = null;

        return loyaltyMemberClone;
    }

    private String getRequestBodyJson(LoyaltyMember loyaltyMember) {
        UpdateMemberRequest request = RequestFactory.create(UpdateMemberRequest.class, mConnectivitySettings);
        // The session id captured at construction is sent, not one read at execution time.
        request.UserSessionId = mUserSessionId;
        request.LoyaltyMember = loyaltyMember;

        return JsonSerializer.serialize(request);
    }
}
