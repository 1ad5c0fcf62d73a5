/*
 * Starts an external payment. It serializes a booking request built from the order state and
 * settings, posts it to the start-external-payment endpoint through the request queue, and reports
 * the outcome to the caller's listener. On success it writes the redirect URL and token into the
 * shared ExternalPaymentState before signalling completion, so whatever runs next can read them. A
 * null response is reported as a server error, a response that is not OK as bad data, and
 * transport errors go through the base class's error listener.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations.payment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.List;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.NotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.feature.payments.ExternalPaymentState;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ServiceOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ServiceOperation.OperationCompletionListener;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ServiceOperation.OperationResult;
import nz.co.garlerex.android.movie.abc.service.volley.requests.StartExternalPaymentVolleyRequest;

import unnamed.BookingRequest;
import unnamed.JsonSerializer;
import unnamed.PaymentResponse;
import unnamed.ResultCode;

public class StartExternalPaymentOperation extends ServiceOperation
{
	private final RequestQueue requestQueue;
	private final ConnectivitySettings connectivitySettings;
	private final OrderState orderState;
	private final String paymentMethod;
	private final boolean isInAppPayment;
	/**
	 * Package-visible shared state. It is written only on a successful response and holds the
	 * redirect URL and the token for the next step.
	 */
	final ExternalPaymentState externalPaymentState;
	private final NotificationInfoCollectionService notificationInfoCollectionService;

	public StartExternalPaymentOperation (VistaApplication vistaApplication,
	                                      RequestQueue requestQueue,
	                                      ConnectivitySettings connectivitySettings,
	                                      OrderState orderState,
	                                      String paymentMethod,
	                                      boolean isInAppPayment,
	                                      ExternalPaymentState externalPaymentState,
	                                      NotificationInfoCollectionService notificationInfoCollectionService)
	{
		super(vistaApplication);
		this.requestQueue = requestQueue;
		this.connectivitySettings = connectivitySettings;
		this.orderState = orderState;
		this.paymentMethod = paymentMethod;
		this.isInAppPayment = isInAppPayment;
		this.externalPaymentState = externalPaymentState;
		this.notificationInfoCollectionService = notificationInfoCollectionService;
	}

	@Override
	public void executeAsync (OperationCompletionListener listener, List<OperationResult> resultList)
	{
		String url = connectivitySettings.getHostUrl() + "/WSVistaWebClient/RESTTicketing.svc/order/startexternalpayment";
		String requestBodyJson = getRequestBodyJson();

		StartExternalPaymentVolleyRequest request = new StartExternalPaymentVolleyRequest(url, requestBodyJson,
				new Response.Listener<PaymentResponse>()
				{
					@Override
					public void onResponse (PaymentResponse paymentResponse)
					{
						if (paymentResponse != null)
						{
							// Success needs a non-null OK result and an extended code equal to the
							// enum position of OK. Any other pairing of the two codes is reported
							// as bad data.
							if (paymentResponse.Result != null && paymentResponse.Result == ResultCode.OK &&
									paymentResponse.ExtendedResultCode == ResultCode.OK.ordinal())
							{
								// Both values are stored before the listener is notified, so a
								// completion handler can already read them from the shared state.
								externalPaymentState.redirectUrl = paymentResponse.getRedirectUrl();
								externalPaymentState.token = paymentResponse.getTokenFromRedirectUrl();
								listener.onOperationComplete(new OperationResult(StartExternalPaymentOperation.this, paymentResponse));
							} else
							{
								listener.onOperationFailure(TaskSuccessState.FailedBadData, new OperationResult(StartExternalPaymentOperation.this));
							}
						} else
						{
							listener.onOperationFailure(TaskSuccessState.FailedServerError, new OperationResult(StartExternalPaymentOperation.this));
						}
					}
				}, getErrorListener(listener));

		// Adding the request to the Volley queue is what sends it; the callbacks above run when
		// the response arrives.
		requestQueue.add(request);
	}

	private String getRequestBodyJson ()
	{
		// The constructor arguments are positional, so their order must match BookingRequest's
		// parameters. Last name comes before zip code, and first name after it.
		BookingRequest requestObject = new BookingRequest(orderState.getUserSessionId(),
				true,
				"Android",
				connectivitySettings.getClientId(),
				connectivitySettings.getClientClass(),
				paymentMethod,
				"http://example.com/client-application/ProcessPayResult",
				isInAppPayment,
				orderState.getCustomerEmail().getValue(),
				orderState.getCustomerPhoneNumber().getValue(),
				orderState.getCustomerLastName().getValue(),
				orderState.getZipCode().getValue(),
				orderState.getCustomerFirstName().getValue(),
				null,
				notificationInfoCollectionService.CollectNotificationInfo());

		// The serialized JSON string becomes the body of the Volley request.
		return JsonSerializer.serialize(requestObject);
	}
}
