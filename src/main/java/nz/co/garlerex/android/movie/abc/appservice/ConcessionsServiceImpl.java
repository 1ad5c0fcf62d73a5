/*
 * Loads cinema concession menus from the REST data API, keeps them in ConcessionData, and sends
 * the user's selected concessions to the ticketing API. Fetches go through PromiseManager under
 * keys built from the cinema id, user session id and client id, so repeated calls share one
 * promise. getConcessionTabsForCinema and getConcessionItemsForCinema both build on
 * getConcessionsForCinemaId, which stores the tabs and restarts the shared cacheTimeout.
 * sendConcessions builds an AddConcessionsRequest from the order state and the selections, posts
 * Started and Finished notifications on the bus around the call, and resets the order timeout on
 * success. buildTabItems and onConcessionPopupDidFinishEvent prepare tab lists and an undo
 * snackbar for the UI.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.app.Activity;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest;
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse;
import nz.co.garlerex.android.framework.service.responses.GetConcessionItemsGroupedByTabsResponse;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItem;
import nz.co.garlerex.android.movie.abc.feature.concessions.predicates.ConcessionPredicate;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchSuggestionService;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.IRefreshRevertCommit;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.service.restdata.IRestDataApi;
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetConcessionsUrlParams;
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi;
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskState;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.SetConcessionsForOrderNotification;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarCallback;
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter;
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;
import nz.co.garlerex.android.movie.abc.utils.Timeout;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.ConcessionItem;
import unnamed.ConcessionTab;
import unnamed.ExtendedConcessionItem;
import unnamed.InSeatOrderDeliveryInfo;
import unnamed.Logger;
import unnamed.OrderItemModel;
import unnamed.ResultCode;
import org.joda.time.DateTime;
import unnamed.StringUtils;

public class ConcessionsServiceImpl implements IConcessionsService {

    /**
     * Identifies this task in the TaskState notifications that sendConcessions posts before and
     * after the ticketing call.
     */
    public static final String POST_CONCESSIONS_TAG = "POST_CONCESSIONS_TAG";
    final PaymentSettings paymentSettings;
    final OrderState orderStateWritable;
    final BusInterface bus;
    final SelectedConcessions selectedConcessions;
    final ConcessionData concessionData;
    /**
     * One Timeout serves every cinema. A successful fetch for any cinema restarts it, which also
     * renews the apparent age of data cached earlier for other cinemas.
     */
    final Timeout cacheTimeout;
    /**
     * The read-only view supplies request fields, while orderStateWritable is used only to reset
     * the order timeout after a successful send.
     */
    private final IOrderStateReader orderState;
    private final IRestDataApi restDataApi;
    private final IRestTicketingApi restTicketingApi;
    private final StringResources stringResources;
    private final ISnackbarPresenter snackbarPresenter;
    /**
     * Holds promises by cache key so concurrent or repeated requests with the same key reuse one
     * promise instead of starting new work.
     */
    private final PromiseManager promiseManager;
    private final UserSessionProvider userSessionProvider;
    private final ISearchSuggestionService concessionSearchSuggestionService;
    private final ConnectivitySettings connectivitySettings;

    @Inject
    public ConcessionsServiceImpl(BusInterface bus,
                                  IOrderStateReader orderState,
                                  OrderState orderStateWritable,
                                  PaymentSettings paymentSettings,
                                  IRestDataApi restDataApi,
                                  IRestTicketingApi restTicketingApi,
                                  ConcessionData concessionData,
                                  ISnackbarPresenter snackbarPresenter,
                                  SelectedConcessions selectedConcessions,
                                  PromiseManager promiseManager,
                                  UserSessionProvider userSessionProvider,
                                  ConnectivitySettings connectivitySettings,
                                  StringResources stringResources,
                                  TimeoutFactory timeoutFactory,
                                  @Named("concession_search_suggestion") ISearchSuggestionService concessionSearchSuggestionService) {
        this.bus = bus;
        this.orderState = orderState;
        this.orderStateWritable = orderStateWritable;
        this.paymentSettings = paymentSettings;
        this.restDataApi = restDataApi;
        this.restTicketingApi = restTicketingApi;
        this.concessionData = concessionData;
        this.snackbarPresenter = snackbarPresenter;
        this.selectedConcessions = selectedConcessions;
        this.promiseManager = promiseManager;
        this.userSessionProvider = userSessionProvider;
        this.connectivitySettings = connectivitySettings;
        this.stringResources = stringResources;
        // Created once per service instance, so every cache check in this class reads the same
        // timer.
        this.cacheTimeout = timeoutFactory.create();
        this.concessionSearchSuggestionService = concessionSearchSuggestionService;
    }

    @Override
    public Promise<Void, ConcessionsError, Progress> sendConcessions() {
        // The request is created from the connectivity settings before this method fills in its
        // order fields.
        AddConcessionsRequest addConcessionsRequest = RequestFactory.create(AddConcessionsRequest.class, this.connectivitySettings);
        addConcessionsRequest.UserSessionId = this.orderState.getUserSessionId();
        addConcessionsRequest.CinemaId = this.orderState.getSelectedCinemaId();
        // Every current selection is included, converted by the order's concession delivery mode,
        // not only the ones changed since the last send.
        addConcessionsRequest.Concessions = this.getConcessionAdditions();
        addConcessionsRequest.ReturnOrder = false;
        addConcessionsRequest.SessionId = this.orderState.getTicketingSessionId();
        // A null or empty ticketing session id is sent as null rather than as an empty string.
        if (StringUtils.isEmpty(addConcessionsRequest.SessionId)) {
            // An empty session id is sent as null
            addConcessionsRequest.SessionId = null;
        }
        String orderComment = this.orderState.getOrderComment();
        // The delivery info is attached only when a non-empty order comment exists; otherwise the
        // request leaves it unset.
        if (!StringUtils.isEmpty(orderComment)) {
            InSeatOrderDeliveryInfo inSeatOrderDeliveryInfo = new InSeatOrderDeliveryInfo();
            inSeatOrderDeliveryInfo.Comment = orderComment;
            addConcessionsRequest.InSeatOrderDeliveryInfo = inSeatOrderDeliveryInfo;
        }

        // The request is flagged to replace existing concessions, which matches sending the full
        // selection built above.
        addConcessionsRequest.ReplaceExistingConcessions = true;
        final Deferred<Void, ConcessionsError, Progress> deferred = new DeferredObject<>();

        // Started is posted before the network call. The always callback below posts Finished on
        // both success and failure, so listeners always see a matching pair.
        TaskState taskState = new TaskState(POST_CONCESSIONS_TAG, TaskSuccessState.Started, DateTime.now().getMillis());
        bus.post(new SetConcessionsForOrderNotification(taskState));

        this.restTicketingApi.sendConcessions(addConcessionsRequest)
                .done(new DoneCallback<AddConcessionsResponse>() {
                    @Override
                    public void onDone(AddConcessionsResponse result) {
                        // A null response or any non-OK result code rejects with an empty message,
                        // whereas network failures carry a localized message.
                        if (result != null && result.Result == ResultCode.OK) {
                            // Only a successful send resets the order timeout. Failures leave it
                            // running.
                            OrderTimeout.resetTimeoutValue(ConcessionsServiceImpl.this.orderStateWritable, ConcessionsServiceImpl.this.paymentSettings);
                            deferred.resolve(null);
                        } else {
                            deferred.reject(new ConcessionsError(""));
                        }
                    }
                })
                .fail(new FailCallback<VolleyError>() {
                    @Override
                    public void onFail(VolleyError result) {
                        TaskSuccessState taskSuccess = getSuccessState(result);
                        deferred.reject(new ConcessionsError(getErrorMessage(taskSuccess)));

                    }
                })
                .always(new AlwaysCallback<AddConcessionsResponse, VolleyError>() {
                    @Override
                    public void onAlways(Promise.State state, AddConcessionsResponse resolved, VolleyError rejected) {
                        TaskState inner = new TaskState(POST_CONCESSIONS_TAG, TaskSuccessState.Finished, DateTime.now().getMillis());
                        bus.post(new SetConcessionsForOrderNotification(inner));
                    }
                });
        // The caller gets this deferred's promise rather than the API's, so failures arrive as
        // ConcessionsError instead of VolleyError.
        return deferred.promise();
    }

    /**
     * Flattens each selection's order models for the current delivery mode into one array. With no
     * selections the array is empty.
     */
    private OrderItemModel[] getConcessionAdditions() {
        List<Selection> selections = this.selectedConcessions.getSelections();
        List<OrderItemModel> concessionModels = new ArrayList<>();
        for (Selection selection : selections) {
            concessionModels.addAll(selection.getAddToOrderModels(this.orderState.getConcessionDeliveryMode()));
        }
        return concessionModels.toArray(new OrderItemModel[concessionModels.size()]);
    }

    @Override
    public boolean hasConcessionDataForCinema(String cinemaId) {
        return this.concessionData.hasConcessionDataForCinema(cinemaId);
    }

    @Override
    public void onConcessionPopupDidFinishEvent(ConcessionPopupDidFinishEvent event, final IRefreshRevertCommit refreshRevertCommit,
                                                final View containerView) {
        // The snackbar needs a previous selection to revert to, a request to show it, and a view
        // from which the Activity is found; if any is missing, nothing is shown.
        if (event.getPrevious() != null && event.isShowSnackbar() && containerView != null) {

            ISnackbarCallback callback = new ISnackbarCallback() {
                @Override
                public void onAction(Activity activity) {
                    // Undo restores the previous selection first, then refreshes the count so the
                    // badges reflect the restored state.
                    event.ResetPreviousSelection();
                    // Refresh new selection count
                    refreshRevertCommit.refreshSelectionCount();
                }
            };

            String message = this.stringResources.getString(R.string.concessions_updated);
            this.snackbarPresenter.showSnackbar(ViewUtils.getActivityFromView(containerView), message, R.string.undo, callback);
        }
    }

    @Override
    public void buildTabItems(List<TabItem> tabs, List<ConcessionTab> concessionTabs) {
        // The caller's list is cleared and refilled in place, so any list already bound to it sees
        // the new tabs.
        tabs.clear();
        // The predicate is fetched from the global injector on every call, not held as a field.
        ConcessionPredicate predicate = Injection.getInjector().getInstance(ConcessionPredicate.class);
        for (ConcessionTab concessionTab : concessionTabs) {
            TabItem tab = new TabItem();
            tab.title = concessionTab.Name;
            // Sized for every item in the tab, although the predicate may keep fewer.
            List<ConcessionItemWithQuantity> concessionItems = new ArrayList<>(concessionTab.ConcessionItems.length);
            for (ExtendedConcessionItem concessionItem : concessionTab.ConcessionItems) {

                if (predicate.apply(concessionItem)) {
                    concessionItems.add(new ConcessionItemWithQuantity(concessionItem, 0));
                }
            }
            // Update concession quantities
            for (ConcessionItemWithQuantity itemWithQuantity : concessionItems) {
                // Each item starts at quantity 0 and then takes its current badge count from the
                // selected concessions.
                itemWithQuantity.quantity = this.selectedConcessions.getBadgeCount(itemWithQuantity.concessionItem);
            }

            // Tabs left empty after filtering are dropped. For example, three tabs with one fully
            // filtered out produce two TabItems.
            if (!concessionItems.isEmpty()) {
                tab.items = concessionItems;
                tabs.add(tab);
            }
        }
    }


    @Override
    public Promise<List<ConcessionTab>, String, Progress> getConcessionTabsForCinema(final String cinemaId, boolean cacheData) {
        // cacheData is part of the key, so cached and uncached requests for one cinema get
        // separate promises. For example, cinema "12" with cacheData true gives
        // "ConcessionTabsForCinema12<session><client>true".
        String cacheKey = "ConcessionTabsForCinema" + cinemaId + userSessionProvider.getUserSessionId() + connectivitySettings.getClientId() + cacheData;
        Promise<List<ConcessionTab>, String, Progress> promise;
        // An existing promise for this key is returned as is, whether it is pending or already
        // settled.
        if (this.promiseManager.contains(cacheKey)) {
            promise = this.promiseManager.get(cacheKey);
        } else {
            final Deferred<List<ConcessionTab>, String, Progress> deferred = new DeferredObject<>();

            // The cached path is taken only when the caller allows it, data exists for this
            // cinema, and the shared timeout has not passed the configured refresh minutes.
            if (cacheData && this.concessionData.hasConcessionDataForCinema(cinemaId) && !this.cacheTimeout.hasTimedOut(this.connectivitySettings.getDataRefreshMinutes())) {
                try {
                    List<ConcessionTab> data = this.concessionData.getConcessionTabsForCinema(cinemaId);
                    deferred.resolve(data);
                    Logger.log("Using cached Concessions");
                    // This early return skips promiseManager.add, so answers served from cache are
                    // not stored under the key.
                    return deferred.promise();
                } catch (NoDataAvailableException e) {
                    // ignore
                }
            }

            // getConcessionsForCinemaId has its own key, so a tabs request and an items request
            // for the same cinema share one network fetch.
            getConcessionsForCinemaId(cinemaId).done(new DoneCallback<Boolean>() {
                @Override
                public void onDone(Boolean allOk) {

                    // When allOk is false, meaning the fetch returned zero tabs, the menu is empty.
                    if (allOk) {
                        try {
                            // now grab and deliver data
                            deferred.resolve(concessionData.getConcessionTabsForCinema(cinemaId));
                        } catch (NoDataAvailableException e) {
                            //Send down the error message
                            deferred.reject(getErrorMessage(TaskSuccessState.FailedNoSessionsReturnedForSearch));
                        }
                    } else {
                        // A fetch that returned zero tabs resolves with an empty list, not with an
                        // error.
                        deferred.resolve(new ArrayList<ConcessionTab>());
                    }
                }
            }).fail(new FailCallback<String>() {
                @Override
                public void onFail(String s) {
                    // Any fetch failure rejects with the message for
                    // FailedNoSessionsReturnedForSearch, and the fetch's own message is not used.
                    deferred.reject(getErrorMessage(TaskSuccessState.FailedNoSessionsReturnedForSearch));
                }
            });
            // Registered after the callbacks are attached, so later callers with the same key
            // share this deferred's outcome.
            this.promiseManager.add(cacheKey, deferred.promise());
            promise = deferred.promise();
        }
        return promise;
    }


    @Override
    public Promise<List<ConcessionItem>, String, Progress> getConcessionItemsForCinema(final String cinemaId, boolean cacheData) {
        // The key mirrors the tabs key with a different prefix, so item and tab requests never
        // share a promise.
        String cacheKey = "ConcessionItemsForCinema" + cinemaId + userSessionProvider.getUserSessionId() + connectivitySettings.getClientId() + cacheData;
        Promise<List<ConcessionItem>, String, Progress> promise;
        if (this.promiseManager.contains(cacheKey)) {
            promise = this.promiseManager.get(cacheKey);
        } else {
            final Deferred<List<ConcessionItem>, String, Progress> deferred = new DeferredObject<>();

            // Uses the same freshness rule as the tabs path, including the single shared timeout.
            if (cacheData && this.concessionData.hasConcessionDataForCinema(cinemaId) && !this.cacheTimeout.hasTimedOut(this.connectivitySettings.getDataRefreshMinutes())) {
                try {
                    List<ConcessionItem> data = this.concessionData.getConcessionItemsForCinema(cinemaId);
                    deferred.resolve(data);
                    Logger.log("Using cached Concessions");
                    return deferred.promise();
                } catch (NoDataAvailableException e) {
                    // ignore data does not exist
                }
            }

            // The items come from the same stored tab data, so the fetch is identical to the tabs
            // path and shared with it through the inner cache key.
            getConcessionsForCinemaId(cinemaId).done(new DoneCallback<Boolean>() {
                @Override
                public void onDone(Boolean allOk) {
                    // As with tabs, an empty result gives no items.
                    if (allOk) {
                        try {
                            // now grab and deliver data
                            deferred.resolve(concessionData.getConcessionItemsForCinema(cinemaId));
                        } catch (NoDataAvailableException e) {
                            //Send down the error message
                            deferred.reject(getErrorMessage(TaskSuccessState.FailedNoSessionsReturnedForSearch));
                        }
                    } else {
                        // Zero tabs resolves with an empty item list.
                        deferred.resolve(new ArrayList<ConcessionItem>());
                    }
                }
            }).fail(new FailCallback<String>() {
                @Override
                public void onFail(String s) {
                    deferred.reject(getErrorMessage(TaskSuccessState.FailedNoSessionsReturnedForSearch));
                }
            });
            this.promiseManager.add(cacheKey, deferred.promise());
            promise = deferred.promise();
        }
        return promise;
    }

    // Get the concessions for an id
    // Method caches based on UserSessionId, CinemaId so can be used directly
    @Override
    public Promise<Boolean, String, Progress> getConcessionsForCinemaId(final String cinemaId) {
        // Unlike the callers' keys, this key omits cacheData, so one fetch serves both cached and
        // uncached callers for the same cinema, session and client.
        String cacheKey = "GetConcessionsForCinemaId" + cinemaId + userSessionProvider.getUserSessionId() + connectivitySettings.getClientId();
        Promise<Boolean, String, Progress> promise;

        if (this.promiseManager.contains(cacheKey)) {
            promise = this.promiseManager.get(cacheKey);
        } else {
            final Deferred<Boolean, String, Progress> deferred = new DeferredObject<>();
            final GetConcessionsUrlParams urlParams =
                    new GetConcessionsUrlParams(cinemaId, userSessionProvider.getUserSessionId(), connectivitySettings.getClientId());
            this.restDataApi.getConcessions(urlParams)
                    .done(new DoneCallback<GetConcessionItemsGroupedByTabsResponse>() {
                        @Override
                        public void onDone(GetConcessionItemsGroupedByTabsResponse result) {
                            // Replaces the stored tabs for this cinema with a new ArrayList built
                            // from the response array.
                            concessionData.setConcessionTabsForCinema(cinemaId, new ArrayList<>(Arrays.asList(result.ConcessionTabs)));
                            // The timer restarts only after the data is stored, so callers'
                            // freshness checks measure from the latest successful fetch.
                            cacheTimeout.start();
                            // True only when at least one tab came back. Zero tabs gives false,
                            // which the callers turn into an empty result.
                            deferred.resolve(result.ConcessionTabs.length > 0);
                        }
                    })
                    .fail(new FailCallback<VolleyError>() {
                        @Override
                        public void onFail(VolleyError result) {
                            // The VolleyError is first classified as a TaskSuccessState, and that
                            // state selects the message.
                            TaskSuccessState taskSuccess = getSuccessState(result);
                            deferred.reject(getErrorMessage(taskSuccess));
                        }
                    });
            this.promiseManager.add(cacheKey, deferred.promise());
            promise = deferred.promise();
        }

        return promise;
    }

    final TaskSuccessState getSuccessState(VolleyError result) {
        return TaskSuccessState.from(result);
    }

    /**
     * Every state, listed or falling to default, maps to R.string.volley_network_error, so callers
     * receive the same text for any failure.
     */
    public String getErrorMessage(TaskSuccessState taskSuccess) {
        String errorMessage = null;
        switch (taskSuccess) {
            case FailedNetworkError:
                errorMessage = this.stringResources.getString(R.string.volley_network_error);
                break;
            case FailedBadData:
            case FailedServerError:
            default:
                errorMessage = this.stringResources.getString(R.string.volley_network_error);
                break;
        }
        return errorMessage;
    }
}
