/*
 * Creates a loyalty member on the server by posting the member and a user session id to the
 * loyalty member-create endpoint through Volley. The constructor stores the queue, settings,
 * member and session id. executeAsync builds the URL from the host URL, serializes a
 * LoyaltyRequest from RequestFactory filled with the two fields, and enqueues it. An OK result
 * completes the operation with the result code; any other code reports FailedBadData, while
 * transport errors go through the base class's error listener.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.Response.Listener;
import com.android.volley.RequestQueue;

import java.util.List;

import nz.co.garlerex.android.framework.service.requests.LoyaltyRequest;
import nz.co.garlerex.android.framework.service.responses.Response;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.CreateMemberVolleyRequest;

import unnamed.JsonSerializer;
import unnamed.LoyaltyMember;
import unnamed.ResultCode;

public class CreateMemberOperation extends ServiceOperation {

    private final ConnectivitySettings mConnectivitySettings;
    private final RequestQueue mRequestQueue;
    private final String mUserSessionId;
    private final LoyaltyMember mLoyaltyMember;

    public CreateMemberOperation(VistaApplication vistaApplication, RequestQueue requestQueue, ConnectivitySettings connectivitySettings, LoyaltyMember loyaltyMember, String userSessionId) {
        super(vistaApplication);

        // Only the queue is validated; a null member or session id is assigned as given and
        // carried into the request body.
        if (requestQueue == null) {
            throw new IllegalArgumentException("Request queue required");
        }

        mConnectivitySettings = connectivitySettings;
        mUserSessionId = userSessionId;
        mLoyaltyMember = loyaltyMember;
        mRequestQueue = requestQueue;
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        final String url = mConnectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTLoyalty.svc/member/create";

        CreateMemberVolleyRequest volleyRequest = new CreateMemberVolleyRequest(
                url,
                getRequestBodyJson(),
                new Listener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // Neither branch returns member data; the OperationResult carries only the
                        // server's result code.
                        if (response.Result == ResultCode.OK) {
                            listener.onOperationComplete(new OperationResult(CreateMemberOperation.this, response.Result));
                        } else {
                            listener.onOperationFailure(TaskSuccessState.FailedBadData, new OperationResult(CreateMemberOperation.this, response.Result));
                        }
                    }
                },
                getErrorListener(listener)
        );

        mRequestQueue.add(volleyRequest);
    }

    private String getRequestBodyJson() {
        LoyaltyRequest request = RequestFactory.create(LoyaltyRequest.class, mConnectivitySettings);
        // The request holds the member object exactly as passed to the constructor; nothing is
        // copied or altered here.
        request.UserSessionId = mUserSessionId;
        request.LoyaltyMember = mLoyaltyMember;

        return JsonSerializer.serialize(request);
    }
}
