/*
 * Sends a payment request for the current order, which can carry several payment entries, and
 * saves the booking when it succeeds. getRequest builds the body from the shared order state, the
 * loyalty member and the payment list. configureRequest gives the request a payment-specific
 * timeout and no retries. onComplete converts the legacy response to the newer model and passes it
 * to GetOrderDetailOperation.persistSuccessfulOrder, so the booking is stored the same way as in
 * the order-details path.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations.payment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import java.util.List;

import nz.co.garlerex.android.framework.service.requests.ConfirmOrderRequest;
import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;
import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponseLegacy;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.INotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.appservice.TrackingService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.PostServiceOperation;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ConcessionItemDeliveryModeHelper;

import unnamed.LoyaltyMember;
import unnamed.PaymentInfo;
import unnamed.RequestStringUtils;

public class PartialPaymentsOrderOperation extends PostServiceOperation<ConfirmOrderRequest, ConfirmOrderResponseLegacy>
{

	private final BookingService bookingService;
	private final LoyaltyService loyaltyService;
	private final ConnectivitySettings connectivitySettings;
	private final RequestQueue requestQueue;
	private final OrderState order;
	/**
	 * These payment entries are sent as the request's payment collection, and after completion
	 * they are attached to the mapped response.
	 */
	private final List<PaymentInfo> paymentInfoList;
	private final UserSettings userSettings;
	private final TrackingService trackingService;
	private final INotificationInfoCollectionService notificationInfoCollectionService;
	private final SelectedConcessions selectedConcessions;

	public PartialPaymentsOrderOperation (VistaApplication vistaApplication, RequestQueue requestQueue, OrderState currentOrder, BookingService bookingService,
										  LoyaltyService loyaltyService, ConnectivitySettings connectivitySettings,
										  final List<PaymentInfo> paymentInfoList, UserSettings userSettings, TrackingService trackingService,
										  final INotificationInfoCollectionService notificationInfoCollectionService, final SelectedConcessions selectedConcessions)
	{
		super(vistaApplication, requestQueue);

		this.bookingService = bookingService;
		this.loyaltyService = loyaltyService;
		this.connectivitySettings = connectivitySettings;
		this.requestQueue = requestQueue;
		this.order = currentOrder;
		this.paymentInfoList = paymentInfoList;
		this.userSettings = userSettings;
		this.trackingService = trackingService;
		this.notificationInfoCollectionService = notificationInfoCollectionService;
		this.selectedConcessions = selectedConcessions;
	}

	@Override
	protected String getUrl ()
	{
		return connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTTicketing.svc/order/payment";
	}

	@Override
	protected ConfirmOrderRequest getRequest ()
	{
		// Starts from a request that RequestFactory creates from the connectivity settings; the
		// fields below are set on top of it.
		ConfirmOrderRequest request = RequestFactory.create(ConfirmOrderRequest.class, connectivitySettings);

		request.UserSessionId = RequestStringUtils.sanitize(order.getUserSessionId());

		// A member id is added only when the loyalty service returns a member; otherwise the field
		// stays as the factory left it.
		LoyaltyMember loyaltyMember = loyaltyService.getLoyaltyMember();
		if (loyaltyMember != null)
		{
			request.OptionalMemberId = loyaltyMember.MemberId;
		}

		// Joins first and last name with one space and does not pass the result through sanitize.
		// With first "A" and last "B" it gives "A B", and a null part becomes the text "null".
		request.CustomerName = String.format("%s %s", order.getCustomerFirstName().getValue(),
				order.getCustomerLastName().getValue());
		request.CustomerEmail = RequestStringUtils.sanitize(order.getCustomerEmail().getValue());
		request.CustomerPhone = RequestStringUtils.sanitize(order.getCustomerPhoneNumber().getValue());
		request.CustomerZipCode = RequestStringUtils.sanitize(order.getZipCode().getValue());
		request.PrintTemplateName = "";
		// The print stream, the payment itself and the member balances are all requested in this
		// one call.
		request.ReturnPrintStream = true;
		request.PerformPayment = true;
		request.OptionalReturnMemberBalances = true;
		request.LinkedBookingId = RequestStringUtils.sanitize(order.getLinkedBookingId().getValue());
		// The array is sized to the list, so an empty list sends an empty collection.
		request.PaymentInfoCollection = paymentInfoList.toArray(new PaymentInfo[paymentInfoList.size()]);

		// Notification info is collected only when the order has items for pickup and the order is
		// not in the food-and-drink flow.
		if (ConcessionItemDeliveryModeHelper.includeItemsForPickup(order, selectedConcessions) && !order.isFoodAndDrinkFlow())
		{
			request.NotificationInfo = notificationInfoCollectionService.CollectNotificationInfo();
		}

		return request;
	}

	@Override
	protected void onComplete (ConfirmOrderResponseLegacy result)
	{
		// The base completion handling runs before the booking is persisted.
		super.onComplete(result);

		// The legacy response is mapped to the newer model, and the payment entries sent in this
		// request are set on it before it is saved.
		ConfirmOrderResponse map = ConfirmOrderResponse.mapLegacyToNew(result);
		map.setPaymentInfoList(paymentInfoList);

		GetOrderDetailOperation.persistSuccessfulOrder(map, bookingService, loyaltyService, userSettings, order, trackingService);
	}

	@Override
	protected void configureRequest (VistaVolleyPostRequest<ConfirmOrderResponseLegacy> request)
	{
		super.configureRequest(request);
		// Uses the payment timeout from settings and a retry count of 0, so Volley does not send
		// the payment POST a second time after a timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(connectivitySettings.getPaymentTimeoutMs(),
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

}
