/*
 * Posts a batch of member activity items to the loyalty activity-add endpoint through a Volley
 * request queue and reports the outcome to an operation completion listener. The constructor
 * captures the queue, connectivity settings and items. executeAsync builds the URL from the host
 * URL, serializes a request object obtained from RequestFactory, and enqueues it. A response code
 * of OK completes the operation; any other code reports FailedBadData. Transport errors go to the
 * base class's error listener.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.Response.Listener;
import com.android.volley.RequestQueue;

import java.util.List;

import nz.co.garlerex.android.framework.service.requests.AddMemberActivityRequest;
import nz.co.garlerex.android.framework.service.responses.AddMemberActivityResponse;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.AddMemberActivityVolleyRequest;

import unnamed.JsonSerializer;
import unnamed.MemberActivity;
import unnamed.ResultCode;

public class AddMemberActivityOperation extends ServiceOperation {

    private final ConnectivitySettings mConnectivitySettings;
    private final RequestQueue mRequestQueue;
    private final List<MemberActivity> mItems;

    public AddMemberActivityOperation(VistaApplication vistaApplication, RequestQueue requestQueue,
                                      ConnectivitySettings connectivitySettings, List<MemberActivity> items) {
        super(vistaApplication);

        // Only the queue is checked; null connectivity settings would instead throw a
        // NullPointerException in executeAsync when the host URL is read.
        if (requestQueue == null) {
            throw new IllegalArgumentException("Request queue required");
        }

        mConnectivitySettings = connectivitySettings;
        mItems = items;
        mRequestQueue = requestQueue;
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        final String url = mConnectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTLoyalty.svc/member/activity/add";

        AddMemberActivityVolleyRequest volleyRequest = new AddMemberActivityVolleyRequest(
                url,
                getRequestBodyJson(),
                new Listener<AddMemberActivityResponse>() {
                    @Override
                    public void onResponse(AddMemberActivityResponse response) {
                        // Both branches put the server's response code in the OperationResult, so
                        // the listener can tell which non-OK code caused a failure.
                        if (response.ResponseCode == ResultCode.OK) {
                            listener.onOperationComplete(new OperationResult(AddMemberActivityOperation.this, response.ResponseCode));
                        } else {
                            listener.onOperationFailure(TaskSuccessState.FailedBadData, new OperationResult(AddMemberActivityOperation.this, response.ResponseCode));
                        }
                    }
                },
                getErrorListener(listener)
        );

        mRequestQueue.add(volleyRequest);
    }

    private String getRequestBodyJson() {
        AddMemberActivityRequest request = RequestFactory.create(AddMemberActivityRequest.class, mConnectivitySettings);

        // With a null list, Items keeps whatever RequestFactory set; an empty list produces a
        // zero-length array.
        if (mItems != null) {
            request.Items = mItems.toArray(new MemberActivity[mItems.size()]);
        }

        return JsonSerializer.serialize(request);
    }
}
