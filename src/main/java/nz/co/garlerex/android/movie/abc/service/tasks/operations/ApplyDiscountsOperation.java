/*
 * Submits the ticket discounts held in the current order state to the ticketing order-discount
 * endpoint, relying on the POST flow of its base class for the network work. executeAsync first
 * checks whether any discounts are selected. With none, it completes immediately with a message as
 * result data and sends nothing; otherwise it defers to the base class execution. getRequest
 * builds the body from the same order state, and the operation marks itself as dependent on the
 * user session.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.RequestQueue;

import java.util.List;

import nz.co.garlerex.android.framework.service.requests.ApplyDiscountsRequest;
import nz.co.garlerex.android.framework.service.responses.ApplyDiscountsResponse;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.models.SelectedTickets;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;

import unnamed.TicketDiscount;

public class ApplyDiscountsOperation extends PostServiceOperation<ApplyDiscountsRequest, ApplyDiscountsResponse> {

    private final ConnectivitySettings connectivitySettings;
    private final OrderState orderState;
    private final UserSessionProvider userSessionProvider;

    public ApplyDiscountsOperation(
            VistaApplication vistaApplication,
            RequestQueue requestQueue,
            ConnectivitySettings connectivitySettings,
            OrderState orderState,
            UserSessionProvider userSessionProvider) {
        super(vistaApplication, requestQueue);

        this.connectivitySettings = connectivitySettings;
        this.orderState = orderState;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    protected String getUrl() {
        return connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTTicketing.svc/order/discount";
    }

    @Override
    protected boolean isUserSessionDependent() {
        return true;
    }

    @Override
    public void executeAsync(OperationCompletionListener listener, List<OperationResult> previousResults) {
        // The discounts are read here and read again in getRequest rather than passed along, so
        // both reads must see the same non-empty list.
        List<TicketDiscount> discounts = orderState.getSelectedTickets().getValue().getDiscounts();
        if (discounts.size() > 0) {
            super.executeAsync(listener, previousResults);
        } else {
            // An empty discount list is reported as completion, not failure, with a descriptive
            // string as the result data.
            listener.onOperationComplete(new OperationResult(this, "No discounts to apply"));
        }
    }

    @Override
    protected ApplyDiscountsRequest getRequest() {
        ApplyDiscountsRequest request = RequestFactory.create(ApplyDiscountsRequest.class, connectivitySettings);
        // The asserts only document preconditions; when assertions are disabled, they do not stop
        // execution.
        assert request != null;

        request.ReturnOrder = true;
        // The session id is read from the provider each time a request is built, not captured at
        // construction.
        request.UserSessionId = userSessionProvider.getUserSessionId();

        List<TicketDiscount> discounts = orderState.getSelectedTickets().getValue().getDiscounts();
        assert discounts.size() > 0;
        request.TicketDiscounts = discounts.toArray(new TicketDiscount[discounts.size()]);

        return request;
    }
}
