/*
 * Order summary step of the booking wizard. onCreateView shows the order details and sets up a
 * collapsing toolbar chosen from the current booking. onCreateFooter wires a footer with the next
 * button, booking total, order countdown timer and, when allowed, Android Pay. The next button
 * first sends selected concessions to the server when the cinema has concession data, and only
 * moves on if that succeeds. The PaymentStatus callbacks drive the footer's progress state and, on
 * success, open MainActivity on the new booking and reset the order. onPause tears the footer and
 * timer down, and onResume shows the footer again and revalidates concessions, which can send the
 * user back a step.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.analytics.ExpressPaymentType;
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsProvider;
import nz.co.garlerex.android.movie.abc.analytics.IPurchaseFlowAnalyticsHelper;
import nz.co.garlerex.android.movie.abc.androidpay.AndroidPay;
import nz.co.garlerex.android.movie.abc.androidpay.OrderSummaryPageAndroidPayPresenter;
import nz.co.garlerex.android.movie.abc.androidpay.SetupAndroidPayClickableView;
import nz.co.garlerex.android.movie.abc.androidpay.WalletUtil;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsError;
import nz.co.garlerex.android.movie.abc.appservice.FeeService;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.eventbus.events.ConcessionsChangedEvent;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarUtils;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentPresenter;
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentStatus;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;
import nz.co.garlerex.android.movie.abc.ui.elements.filmdetail.DetailProviderArguments;
import nz.co.garlerex.android.movie.abc.ui.elements.filmdetail.FilmDetailProviderFactory;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryDetailsView;
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter;
import nz.co.garlerex.android.movie.abc.ui.utils.ButtonUtils;
import nz.co.garlerex.android.movie.abc.ui.views.BookingTotalView;
import nz.co.garlerex.android.movie.abc.utils.FilmUtils;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;
import nz.co.garlerex.android.movie.abc.utils.SettingsUtils;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import com.google.inject.Inject;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public class OrderSummaryFragment extends VistaWizardFragment
        implements ICollapsingToolbarManager.ICollapsingToolbarFragment, IFooter, PaymentStatus, StatefulProgressButton {

    @Inject
    private PaymentPresenter mPaymentPresenter;

    @Inject
    private OrderState mOrderState;

    @Inject
    private ConcessionData concessionData;

    @Inject
    private IConcessionsService concessionsService;

    @Inject
    private BookingService mBookingService;

    @Inject
    private FeeService feeService;

    @Inject
    IErrorPresenter mErrorPresenter;

    @Inject
    private FilmService mFilmService;

    @Inject
    private AppSettings mSettings;

    @Inject
    private UiFlowSettings uiFlowSettings;

    @Inject
    private FilterData mFilterData;

    @Inject
    private SessionData mSessionData;

    @Inject
    private SelectedConcessions mSelectedConcessions;

    @Inject
    private CurrencyDisplayFormatting currencyDisplayFormatting;

    @Inject
    private IFooterActivityManager footerActivityManager;

    @Inject
    private ICollapsingToolbarManager.ICollapsingToolbarManagerProvider collapsingToolbarManagerProvider;

    @Inject
    private ICollapsingToolbarUtils collapsingToolbarUtils;

    @Inject
    private FilmDetailProviderFactory filmDetailProviderFactory;

    @Inject
    private AndroidPay androidPay;

    @Inject
    private OrderSummaryPageAndroidPayPresenter androidPayPresenter;

    /**
     * Footer views assigned in onCreateFooter; null until the footer exists or when the footer
     * layout lacks them.
     */
    private Button mNextButton;
    private ProgressBar mProgressBar;
    private OrderSummaryDetailsView orderSummaryDetailView;
    private ViewGroup footer;

    /**
     * Replaced on every startTimer call and cancelled in onPause.
     */
    private OrderTimeout orderTimeout;
    private OrderTimerViewHelper orderTimerHelper;

    // Android Pay
    private TextView androidPayErrorTextView;
    private LinearLayout androidPayContainer;
    private SetupAndroidPayClickableView setupAndroidPayClickableView;

    /**
     * Example: a cinema with concession data shows progress and sends concessions. On success it
     * runs nextAction and hides progress with the next label whatever nextAction's outcome. On
     * failure it hides progress, shows the server message and, if the film is unavailable, steps
     * back. Without concession data it goes straight to nextAction with no progress shown.
     */
    final void onNextButtonClicked() {
        if (concessionData.hasConcessionDataForCinema(mOrderState.getCinemaId()
                                                                 .getValue())) {
            // Send selected concession items to server
            showProgress();
            concessionsService.sendConcessions()
                              .done(new DoneCallback<Void>() {
                                  @Override
                                  public void onDone(Void result) {
                                      nextAction().always(new AlwaysCallback<State, String>() {
                                          @Override
                                          public void onAlways(Promise.State state, State nextState, String rejection) {

                                              hideProgress(R.string.order_summary_next);
                                          }
                                      });
                                  }
                              })
                              .fail(new FailCallback<ConcessionsError>() {
                                  @Override
                                  public void onFail(ConcessionsError error) {
                                      hideProgress(R.string.ok);
                                      mErrorPresenter.showErrorDialog(error.message);
                                      // The activity check avoids navigating back after the
                                      // fragment has detached while the request was pending.
                                      if (error.filmIsUnavailable && getActivity() != null) {
                                          backAction();
                                      }
                                  }
                              });
        } else {
            nextAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each forwarded presenter lifecycle call is guarded by the same isAllowed check.
        if (androidPay.isAllowed()) {
            androidPayPresenter.onCreate(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (androidPay.isAllowed()) {
            androidPayPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (androidPay.isAllowed()) {
            androidPayPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (androidPay.isAllowed()) {
            androidPayPresenter.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_summary, container, false);

        // Order Summary
        orderSummaryDetailView = (OrderSummaryDetailsView) view.findViewById(R.id.order_summary_details_view);
        orderSummaryDetailView.setFragment(this);

        // With no booking the toolbar is left untouched. A booking with sessions uses the first
        // session: the concession toolbar in a food-and-drink flow, otherwise the film with large
        // images, or the session's cinema when the film is null. A booking without sessions uses
        // the booking's cinema.
        final Booking booking = mBookingService.getBookingFromOrderState();
        if (booking != null) {
            if (booking.sessions != null && !booking.sessions.isEmpty()) {
                // Set up the collapsing toolbar for the order summary.
                Session session = booking.sessions.get(0);

                ICollapsingToolbarManager collapsingToolbarManager = collapsingToolbarManagerProvider.getCollapsingToolbarManagerForCurrentActivity();
                if (mOrderState.isFoodAndDrinkFlow()) {
                    collapsingToolbarUtils.setupCollapsingToolbarForConcession(collapsingToolbarManager);
                } else {
                    Film film = session.getFilm();
                    if (film != null) {
                        collapsingToolbarUtils.setupCollapsingToolbarWithFilmAndSessionInfo(film,
                                                                                            filmDetailProviderFactory.getFilmDetailProvider(new DetailProviderArguments(FilmDetailProviderFactory.FilmDetailProviderType.BigImagesSessionDetailProvider)),
                                                                                            collapsingToolbarManager);
                    } else {
                        collapsingToolbarUtils.setupCollapsingToolbarWithCinema(session.getCinema(), collapsingToolbarManager);
                    }
                }
            } else {
                collapsingToolbarUtils.setupCollapsingToolbarWithCinema(booking.getCinema(), collapsingToolbarManagerProvider.getCollapsingToolbarManagerForCurrentActivity());
            }

        }

        // startTimer needs this helper, so onCreateFooter must run after onCreateView.
        orderTimerHelper = new OrderTimerViewHelper(view);

        return view;
    }

    @Override
    protected void createComponents(Bundle savedInstanceState) {
        // No components
    }

    /**
     * Starts only once the footer has supplied a next button. Cancelling the previous timer first
     * keeps a re-created footer from leaving two timers running.
     */
    private void startTimer() {
        if (mNextButton != null) {
            OrderTimeout.cancelTimer(orderTimeout);
            orderTimeout = OrderTimeout.startTimer(getFragmentManager(), mOrderState,
                                                   mSettings, orderTimerHelper.getTimerTextView(),
                                                   getContext(), false);
            orderTimerHelper.refreshState(orderTimeout);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Footer views are removed and the timer stopped on pause; onResume asks the footer
        // manager to display the footer again.
        removeFooter();
        OrderTimeout.cancelTimer(orderTimeout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are rebuilt on every resume so changes made on other screens show up.
        orderSummaryDetailView.setupViews();

        FilmUtils.show3DGlassesMessageIfApplicable(getActivity(), mFilmService, mOrderState, mSessionData, uiFlowSettings);
        // When web is the only payment type, this fragment registers as the payment status
        // listener so the callbacks below drive the UI.
        if (shouldSkipPaymentStep()) {
            mPaymentPresenter.setPaymentStatus(this);
        }

        footerActivityManager.displayFooter(getActivity(), this);

        // Runs last because it may navigate back.
        validateSelectedConcessions();
    }

    /**
     * A food-and-drink order with nothing selected cannot continue, so the user is shown an error
     * and sent back. This runs on resume and after the concession popup closes.
     */
    private void validateSelectedConcessions() {
        if (mOrderState.isFoodAndDrinkFlow() && !mSelectedConcessions.anySelected()) {
            mErrorPresenter.showError(R.string.order_summary_no_concessions_selected);
            backAction();
        }
    }

    private void setUpAndroidPay() {
        boolean isAndroidPaySupported = androidPay.isAllowed();

        if (isAndroidPaySupported) {
            androidPayPresenter.onCreateView(this,
                                             getActivity(),
                                             androidPayErrorTextView,
                                             setupAndroidPayClickableView,
                                             R.id.idAndroidPayBuyButton);
        }

        setAndroidPayContainerVisibility(isAndroidPaySupported);
    }

    private void setAndroidPayContainerVisibility(boolean show) {
        // GONE rather than INVISIBLE, so a hidden Android Pay block takes no space in the footer.
        androidPayContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // -----------------------------------------------
    // PaymentStatus Callbacks
    // -----------------------------------------------

    @Override
    public void commitChanges() {
        // Nothing
    }

    @Override
    public void onPaymentStarted() {
        onPaymentStarted(R.string.payment_processing);
    }

    @Override
    public void onPaymentStarted(int message) {
        showProgress();
    }

    @Override
    public void onPaymentStopped() {
        // Passes the payment-failed string resource to hideProgress.
        hideProgress(R.string.payment_failed);
    }

    @Override
    public void onPaymentFailed() {
        onPaymentFailed(R.string.payment_failed);
    }

    @Override
    public void onPaymentFailed(int message, Object... args) {
        onPaymentFailed(getString(message, args));
    }

    /**
     * A null or empty message only hides progress. Session expiry is detected by exact comparison
     * with the localized session_expired_message string, and that flag goes to the error presenter
     * with the message.
     */
    @Override
    public void onPaymentFailed(String message) {
        hideProgress(R.string.payment_failed);
        if (!StringUtils.isEmpty(message)) {
            // Special case: the session expired while the customer was completing the payment
            boolean isSessionExpired = message.equals(getString(R.string.session_expired_message));
            mErrorPresenter.showErrorDialog(message, isSessionExpired);
        }
    }

    /**
     * Purchase analytics are recorded only when the activity provides a helper. MainActivity is
     * then opened on the new booking, after which the order state and selected filter attributes
     * are cleared.
     */
    @Override
    public void onPaymentSuccess() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IAnalyticsProvider) {
            IPurchaseFlowAnalyticsHelper helper = ((IAnalyticsProvider) activity).providePurchaseFlowAnalytics();
            if (helper != null) {
                helper.trackPurchaseSucceeded();
            }
        }
        hideProgress(R.string.payment_success);

        // The booking id is read before getOrderState().reset() runs below.
        final String bookingId = getOrderState().getBookingId()
                                                .getValue();

        // Go back to the home screen with the booking showing
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_BOOKING_ID, bookingId);
        intent.setAction(MainActivity.ACTION_SHOW_BOOKING);
        startActivity(intent);

        getOrderState().reset();
        mFilterData.getSelectedAttributes()
                   .clear();
    }

    private boolean shouldSkipPaymentStep() {
        // Skip payment form when WEB is the only supported payment type
        return SettingsUtils.isWebPaymentOnly(mSettings);
    }

    // -----------------------------------------------
    // StatefulProgressButton Callbacks
    // -----------------------------------------------

    @Override
    public Button getButton() {
        return mNextButton;
    }

    @Override
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Subscribe
    public void on(ConcessionPopupDidFinishEvent event) {
        validateSelectedConcessions();
    }

    @Subscribe
    public void on(ConcessionsChangedEvent event) {
        // With no concessions left selected, the order comment is emptied before the details are
        // redrawn.
        if (!mSelectedConcessions.anySelected()) {
            mOrderState.getOrderComment().setValue("");
        }
        orderSummaryDetailView.setupViews();
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        // Inflated without a parent; the footer manager places it. ButtonUtils sets both the text
        // and the tag of the next button.
        View view = inflater.inflate(R.layout.layout_footer_next, null);
        Button nextButton = (Button) view.findViewById(R.id.nextButton);
        ButtonUtils.setTextAndTag(nextButton, R.string.order_summary_next);
        return view;
    }

    /**
     * Receives the footer container after its content is inflated and binds the views. startTimer
     * comes last because it does nothing until mNextButton is set.
     */
    @Override
    public void onCreateFooter(ViewGroup footer) {
        this.footer = footer;
        mProgressBar = (ProgressBar) footer.findViewById(R.id.progress_bar);
        mNextButton = (Button) footer.findViewById(R.id.nextButton);
        if(mNextButton != null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNextButtonClicked();
                }
            });
        }

        androidPayContainer = (LinearLayout) footer.findViewById(R.id.idAndroidPayContainer);
        // Android Pay views are wired only when the footer layout has the container;
        // setUpAndroidPay then hides that container if Android Pay is not allowed.
        if (androidPayContainer != null) {
            androidPayErrorTextView = (TextView) footer.findViewById(R.id.android_pay_error_appears_here);
            setupAndroidPayClickableView = (SetupAndroidPayClickableView) footer.findViewById(R.id.android_pay_setup_button);
            // The button just launches the APP, so we add the onclick listener here.
            setupAndroidPayClickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof IAnalyticsProvider) {
                        IPurchaseFlowAnalyticsHelper helper = ((IAnalyticsProvider) activity).providePurchaseFlowAnalytics();
                        if (helper != null) {
                            helper.trackExpressPayment(ExpressPaymentType.AndroidPay);
                        }
                    }
                    Intent i = WalletUtil.getOpenAndroidPayIntent(activity);
                    if (i != null) {
                        startActivity(i);
                    }
                }
            });
            setUpAndroidPay();
        }
        final Booking booking = mBookingService.getBookingFromOrderState();
        BookingTotalView bookingTotalView = (BookingTotalView) footer.findViewById(R.id.booking_total_view);
        bookingTotalView.setBooking(booking, true);

        startTimer();
    }

    private void removeFooter() {
        if (footer != null) {
            footer.removeAllViews();
        }
    }

    // -----------------------------------------------
    // ICollapsingToolbarFragment implementation
    // -----------------------------------------------

    @Override
    public ToolbarScrollMode getToolbarScrollMode() {
        // Fixed collapsing mode; scroll position is neither saved on pause nor restored on resume.
        return ToolbarScrollMode.Collapsing_Show_Expanded;
    }

    @Override
    public boolean saveScrollStateOnPause() {
        return false;
    }

    @Override
    public boolean restoreScrollStateOnResume() {
        return false;
    }
}
