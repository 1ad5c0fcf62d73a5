/*
 * Fetches the details of the current session's order with a GET request and, when the response is
 * accepted, saves the result as a booking. isBadData decides whether a response is accepted, and
 * onComplete hands accepted results to the static persistSuccessfulOrder. That static method is
 * shared: PartialPaymentsOrderOperation calls it too, after mapping its own response, so both
 * paths store a booking, reload loyalty details, save customer details and track the purchase in
 * the same order.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations.payment;

import com.android.volley.RequestQueue;

import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.appservice.TrackingService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.GetServiceOperation;

import unnamed.ResultCode;

public class GetOrderDetailOperation extends GetServiceOperation<ConfirmOrderResponse>
{

	private final BookingService bookingService;
	private final LoyaltyService loyaltyService;
	private final UserSettings userSettings;
	private final ConnectivitySettings connectivitySettings;
	private final TrackingService trackingService;


	private static final String TAG = GetOrderDetailOperation.class.getSimpleName();

	protected final OrderState orderState;

	public GetOrderDetailOperation (VistaApplication vistaApplication, RequestQueue requestQueue, OrderState currentOrder,
									BookingService bookingService, LoyaltyService loyaltyService, UserSettings userSettings,
								    ConnectivitySettings connectivitySettings, TrackingService trackingService)
	{
		super(vistaApplication, requestQueue);

		this.orderState = currentOrder;
		this.bookingService = bookingService;
		this.loyaltyService = loyaltyService;
		this.userSettings = userSettings;
		this.connectivitySettings = connectivitySettings;
		this.trackingService = trackingService;
	}

	@Override
	protected void onComplete (ConfirmOrderResponse result)
	{
		persistSuccessfulOrder(result, bookingService, loyaltyService, userSettings, orderState, trackingService);
	}

	@Override
	protected void onFailure ()
	{
	}

	@Override
	protected boolean isBadData (final ConfirmOrderResponse data)
	{
		// A response is accepted only when its result is OK and its order identifiers are either
		// absent or mark the order as completed. For example, an OK result whose identifiers
		// report an incomplete order counts as bad data.
		return !(data.getResult() == ResultCode.OK &&
				(data.getOrderIdentifiers() == null || data.getOrderIdentifiers().isCompletedOrder()));
	}

	@Override
	protected String getUrl ()
	{
		// The session id from the shared order state and the client id go into the query string
		// exactly as they are.
		return connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTTicketing.svc/order/details" +
				"?userSessionId=" + orderState.getUserSessionId() +
				"&clientId=" + connectivitySettings.getClientId();
	}

	/**
	 * The steps run in a fixed order: build the booking from the response, copy the payment token
	 * type onto it, record its booking id on the order state, store it, reload loyalty details,
	 * save customer details, then track the purchase.
	 */
	public static void persistSuccessfulOrder(ConfirmOrderResponse result, BookingService bookingService, LoyaltyService loyaltyService,
											  UserSettings userSettings, OrderState orderState, TrackingService trackingService)
	{
		Booking booking = bookingService.getBookingFromOrderResponse(result);
		booking.paymentTokenType = result.getPaymentTokenType();

		// Records the server's booking id on the shared order state, so later steps of the order
		// flow can read it from there.
		orderState.getBookingId().setValue(booking.vistaBookingId);

		bookingService.storeBooking(booking);
		loyaltyService.reloadLoyaltyDetails();

		// Store user details after the payment has been processed successfully.
		UserSettings.CustomerDetail customerDetail = new UserSettings.CustomerDetail();
		// Each customer field is copied from the order state, so the saved detail matches what the
		// order was placed with.
		customerDetail.firstName = orderState.getCustomerFirstName().getValue();
		customerDetail.lastName = orderState.getCustomerLastName().getValue();
		customerDetail.email = orderState.getCustomerEmail().getValue();
		customerDetail.phone = orderState.getCustomerPhoneNumber().getValue();
		userSettings.setCustomerDetail(customerDetail);

		trackingService.trackPurchaseSucceeded();
	}
}
