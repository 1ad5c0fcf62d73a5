package nz.co.garlerex.android.movie.abc.service.restticketing;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.inject.Inject;

import java.util.Collections;

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest;
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse;
import nz.co.garlerex.android.framework.service.responses.Response;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.ConnectApiBase;

import org.jdeferred.Promise;

import unnamed.JsonSerializer;

public class RestTicketingApi extends ConnectApiBase implements IRestTicketingApi {

    private final ConnectivitySettings connectivitySettings;
    private final UserSessionProvider userSessionProvider;

    @Inject
    public RestTicketingApi(RequestQueue queue, IUserSessionService userSessionService,
                            ConnectivitySettings connectivitySettings, UserSessionProvider userSessionProvider) {
        super(queue, userSessionService);
        this.connectivitySettings = connectivitySettings;
        this.userSessionProvider = userSessionProvider;
    }

    private String getUrl(String path) {
        return connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTTicketing.svc/" + path;
    }

    @Override
    public Promise<AddConcessionsResponse, VolleyError, String> sendConcessions(AddConcessionsRequest request) {
        return postWithPreLogin(getUrl("order/concessions"), JsonSerializer.serialize(request), AddConcessionsResponse.class);
    }

    @Override
    public void cancelOrder() {
        String body = JsonSerializer.serialize(Collections.singletonMap("UserSessionId", userSessionProvider.getUserSessionId()));
        deleteWithPreLogin(getUrl("order"), body, null, Response.class);
    }
}
