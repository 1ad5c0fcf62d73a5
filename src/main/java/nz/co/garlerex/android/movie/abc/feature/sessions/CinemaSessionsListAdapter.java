/*
 * Feeds a cinema's film rows into a swipe-to-refresh list and routes a tapped session into the
 * booking flow. The adapter listens to CinemaSessionsViewModel: spinner-state changes drive either
 * the refresh indicator or a loading footer, and any change to filmRows re-submits the rows and
 * recomputes the empty-state footer. Loads start from populateAdapterFromDataProvider, a pull to
 * refresh or the retry button, and all go through loadData, which reports failures back into the
 * footer. Each row's view type comes from the adapter's stored object: a calendar header,
 * sub-headers, film rows, or the single empty-container footer whose content is the current
 * EmptyContainerModel.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.appservice.IAdvanceSalesService;
import nz.co.garlerex.android.movie.abc.appservice.ISeatService;
import nz.co.garlerex.android.movie.abc.appservice.ITicketingService;
import nz.co.garlerex.android.movie.abc.databinding.EmptyContainerBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.DataProvider;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBasketManager;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.calendar.CalendarView;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.FilmRowView;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.SessionAndFilmEvent;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;
import nz.co.garlerex.android.movie.abc.models.ListSubHeader;
import nz.co.garlerex.android.movie.abc.observables.ChangeEvent;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.CinemaDetailView;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.NotDeliverableHelper;
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

import android.databinding.DataBindingUtil;
import com.google.inject.Inject;
import unnamed.VistaViewHolder;
import android.databinding.ObservableList;
import unnamed.StringUtils;
import android.databinding.ViewDataBinding;

public class CinemaSessionsListAdapter
        extends VistaAdapter<FilmRowModel, VistaViewHolder>
        implements SwipeRefreshLayout.OnRefreshListener, SessionAndFilmEvent
{
    /**
     * An Integer entry of 100 in the adapter data is rendered as the cinema header with the date
     * calendar; see getItemViewType.
     */
    public final static int VIEW_TYPE_HEADER = 100;

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_EMPTY_CONTAINER = 2;
    /**
     * Zero is the type for ListSubHeader items, and 1 is the default for any other object that is
     * not an Integer.
     */
    private static final int VIEW_TYPE_LISTHEADER_HEADER_VIEW = 0;

    private SwipeRefreshLayout refreshLayout;
    private VistaAdapter.INextActionProvider nextActionProvider;
    final CinemaSessionsViewModel viewModel;
    /**
     * Content of the footer row. After construction, the code here replaces it rather than
     * changing it, and each replacement is followed by notifyFooterContentChanged so that
     * onBindViewHolder rebinds the new instance.
     */
    private EmptyContainerModel emptyContainerModel;

    private static class FilmRowViewHolder extends VistaViewHolder
    {
        FilmRowViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderViewHolder extends VistaViewHolder
    {
        final TextView mainText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mainText = (TextView) itemView.findViewById(R.id.txtMainText);
        }
    }

    /**
     * Header row holding the cinema details and the date calendar. Both are filled in
     * onBindViewHolder, from orderState's cinema id and from the view model's calendar model.
     */
    class FilmHeader extends VistaViewHolder {
        final CalendarView calendarView;
        private final CinemaDetailView cinemaDetailView;

        void bindHeader(String cinemaId) {
            cinemaDetailView.setCinemaId(cinemaId);
        }

        FilmHeader(View itemView) {
            super(itemView);
            cinemaDetailView = (CinemaDetailView) itemView.findViewById(R.id.cinema_detail_container);
            calendarView = (CalendarView) itemView.findViewById(R.id.listCalendar);
        }
    }

    private static class EmptyContainerViewHolder extends VistaViewHolder
    {
        EmptyContainerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the binding that EmptyContainerBinding attached to the root view in
         * onCreateViewHolder, so the footer can be rebound without inflating it again.
         */
        public ViewDataBinding getBinding() {
            return DataBindingUtil.getBinding(itemView);
        }
    }

    @Inject
    private IStateMachine stateMachine;

    @Inject
    private SeatingData seatingData;

    @Inject
    OrderState orderState;

    @Inject
    private StringResources stringResources;

    @Inject
    private UiFlowSettings uiFlowSettings;

    @Inject
    private DataProvider mDataProvider;

    @Inject
    private IBasketManager basketManager;

    @Inject
    private ISeatService seatService;

    @Inject
    private IAdvanceSalesService advanceSalesService;

    @Inject
    private NotDeliverableHelper notDeliverableHelper;

    @Inject
    private ITicketingService ticketingService;

    @Inject
    private IErrorPresenter mErrorPresenter;

    public CinemaSessionsListAdapter(FragmentActivity activityContext,
                                     INextActionProvider nextActionProvider, ViewGroup buyTicketsButton, SwipeRefreshLayout swipeRefreshLayout, CinemaSessionsViewModel cinemaSessionsViewModel)
    {
        super(activityContext, null);

        // The buy tickets button stays hidden from construction on, as with the film's sessions: a
        // picked session moves on by itself.
        buyTicketsButton.setVisibility(View.GONE);

        // Starts with a blank footer model with both flags off and registers the empty-container
        // footer once, so the list has a slot for loading, empty and error messages from the
        // start.
        emptyContainerModel = new EmptyContainerModel("", false, false);
        addFooterIfNotYetAdded(VIEW_TYPE_EMPTY_CONTAINER);

        this.nextActionProvider = nextActionProvider;
        this.refreshLayout = swipeRefreshLayout;
        this.viewModel = cinemaSessionsViewModel;
        // bindViewModel dereferences viewModel, so it must run after the assignment above.
        bindViewModel();
    }

    private void bindViewModel() {
        viewModel.spinnerState.changeEvent.addListener(new ChangeEvent.Listener<SpinnerState>() {
            @Override
            public void onChanged(SpinnerState oldValue, SpinnerState newValue) {
                // LOADING may put the loading text in the footer, PULLING_TO_RELOAD always uses
                // the swipe indicator, and HIDDEN recomputes the footer and re-enables pulling.
                switch (newValue) {
                    case LOADING:
                        showSpinner(false);
                        break;
                    case PULLING_TO_RELOAD:
                        showSpinner(true);
                        break;
                    case HIDDEN:
                        hideSpinner();
                        break;
                }
            }
        });
        // Every kind of list change, including a single-item update, re-submits the whole list
        // instead of notifying the affected range. This keeps the adapter data and the footer in
        // step with filmRows.
        viewModel.filmRows.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<FilmRowModel>>() {
            @Override
            public void onItemRangeChanged(ObservableList<FilmRowModel> filmRowModels, int positionStart, int itemCount) {
                populateData();
            }

            @Override
            public void onItemRangeInserted(ObservableList<FilmRowModel> filmRowModels, int positionStart, int itemCount) {
                populateData();
            }

            @Override
            public void onItemRangeMoved(ObservableList<FilmRowModel> filmRowModels, int fromPosition, int toPosition, int itemCount) {
                populateData();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<FilmRowModel> filmRowModels, int positionStart, int itemCount) {
                populateData();
            }

            @Override
            public void onChanged(ObservableList<FilmRowModel> filmRowModels) {
                populateData();
            }
        });
    }

    /**
     * Hands the live filmRows list to the base adapter as its unfiltered data, then picks the
     * footer text for the new row count.
     */
    final void populateData() {
        this.setUnfilteredData(viewModel.filmRows);
        showEmptyViewIfNecessary();
    }

    @Override
    public void onRefresh()
    {
        // A pull bypasses the cache and forces a refresh; mapBooleansToLoadOption turns (false,
        // true) into the matching LoadOption.
        loadData(false, true);
    }


    @Override
    public void onSessionAndFilm(SessionItemModel session, FilmRowModel filmRow) {

        // Sessions of advance-sale films are ignored here: nothing in orderState changes and the
        // flow does not advance.
        if (!advanceSalesService.isAdvanceSale(filmRow.getFilmId())) {

            orderState.getFilmId().setValue(filmRow.getFilmId());

            //  Data cleansing
            basketManager.clearBasketPartial();
            orderState.getIndexingSessionId().setValue(session.getId());
            orderState.getTicketingSessionId().setValue(session.getSessionId());

            seatingData.resetAllSeatSelections();

            // In the food and drink flow, a deliverable session loads its seats before continuing.
            // Otherwise a message is shown, and its click clears the stored film and session, sets
            // delivery mode 2 and takes the ALTERNATE branch.
            if (orderState.isFoodAndDrinkFlow()) {
                if (session.isDeliverable()) {
                    getSeatsForSession(session);
                } else {
                    notDeliverableHelper.showMessage(getActivityContext(), session,
                            (DialogInterface.OnClickListener) (dialog, which) -> {
                                resetSelectedSession();
                                orderState.getConcessionDeliveryMode().setValue(2);
                                stateMachine.next(Action.ALTERNATE);
                            });
                }
            } else {
                // Outside that flow the session is kept either way: deliverable sessions get mode
                // 0, others get mode 2, and then the provider moves on.
                orderState.getConcessionDeliveryMode().setValue(session.isDeliverable() ? 0 : 2);
                nextActionProvider.nextAction();
            }
        }
    }

    private void resetSelectedSession() {
        orderState.getFilmId().setValue(null);
        orderState.getIndexingSessionId().setValue(null);
        orderState.getTicketingSessionId().setValue(null);
    }

    /**
     * Loads the session's seat layout for the seating step, then advances the state machine with
     * CONTINUE.
     */
    private void getSeatsForSession(SessionItemModel session) {
        // The cinema id is read from orderState, so it must already be set when a session is
        // picked; both the ticketing session id and the indexing id are sent.
        seatService.getSeatsForSession(orderState.getCinemaId().getValue(), session.getSessionId(), session.getId())
                .done(theatre -> stateMachine.next(Action.CONTINUE));
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the appropriate view, based on type
        LayoutInflater layoutInflater =
                (LayoutInflater) getActivityContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        VistaViewHolder viewHolder;

        switch (viewType)
        {
            case VIEW_TYPE_HEADER:
                View movieHeaderItem =
                        layoutInflater.inflate(R.layout.item_film_header, parent, false);
                viewHolder = new FilmHeader(movieHeaderItem);
                break;

            case VIEW_TYPE_NORMAL:
                // Film rows are built in code rather than inflated, so full-width, content-height
                // layout params are set here explicitly.
                FilmRowView filmRowView = new FilmRowView(parent.getContext());
                filmRowView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new FilmRowViewHolder(filmRowView);
                break;

            case VIEW_TYPE_EMPTY_CONTAINER:
                EmptyContainerBinding emptyContainerBinding = EmptyContainerBinding.inflate(
                        layoutInflater, parent, false);
                viewHolder = new EmptyContainerViewHolder(emptyContainerBinding.getRoot());
                break;

            case VIEW_TYPE_LISTHEADER_HEADER_VIEW:
                View headerView = layoutInflater.inflate(R.layout.film_list_header, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;

            default:
                // Any view type without a case fails immediately. getItemViewType yields such a
                // type if an Integer entry other than 0, 1, 2 or 100 is stored.
                throw new IllegalStateException("Unexpected view type " + Integer.toString(viewType));
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        // Plain data objects default to a film row and a ListSubHeader becomes a sub-header. An
        // Integer entry is used as its own view type, so 100 gives the calendar header and 2 gives
        // the empty-container footer.
        int result = VIEW_TYPE_NORMAL;

        Object dataObject = getObject(position);
        if (dataObject instanceof ListSubHeader) {
            result = VIEW_TYPE_LISTHEADER_HEADER_VIEW;
        }
        else if (dataObject instanceof Integer) {
            result = ((Integer) dataObject).intValue();
        }

        return result;
    }

    @Override
    public void populateAdapterFromDataProvider()
    {
        // The first population may be served from the cache and does not force a refresh.
        loadData(true, false);
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, int position) {

        switch (holder.getItemViewType())
        {
            case VIEW_TYPE_HEADER:
                FilmHeader filmHeader = (FilmHeader) holder;
                // The cinema is read from orderState on each bind, so the header follows whichever
                // cinema is current when the row is rebound.
                filmHeader.bindHeader(orderState.getCinemaId().getValue());
                filmHeader.calendarView.setViewModel(viewModel.sessionsCalendarViewModel);
                break;

            case VIEW_TYPE_NORMAL:
                FilmRowViewHolder filmRowViewHolder = (FilmRowViewHolder) holder;
                FilmRowModel item = getItem(position);
                FilmRowView filmRowView = (FilmRowView) filmRowViewHolder.itemView;

                // Passes this adapter as the SessionAndFilmEvent, so a session tapped in the row
                // arrives in onSessionAndFilm. The row is also told whether it is the last
                // main-content row.
                filmRowView.populateModel(item, this, isPositionLastOfMainContentItems(position));
                break;

            case VIEW_TYPE_LISTHEADER_HEADER_VIEW:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                ListSubHeader model = (ListSubHeader)getObject(position);
                // A missing sub-header model shows an empty title instead of failing.
                headerViewHolder.mainText.setText(model != null ? model.getHeaderText() : "");
                break;

            case VIEW_TYPE_EMPTY_CONTAINER:
                EmptyContainerViewHolder emptyContainerViewHolder =
                        (EmptyContainerViewHolder) holder;
                EmptyContainerBinding binding =
                        (EmptyContainerBinding) emptyContainerViewHolder.getBinding();
                // Binds whichever model is current. showSpinner, showRetryMessage and
                // showEmptyViewIfNecessary swap that model and request this rebind.
                binding.setEmptyContainer(emptyContainerModel);
                break;

            default:
                break;
        }
    }

    @Override
    protected void showRetryMessage(TaskSuccessState failureReason, final View.OnClickListener listener)
    {
        // Network failures and server-side failures (bad data or server error) get different
        // footer texts; any other TaskSuccessState leaves the footer as it was.
        switch (failureReason) {
            case FailedNetworkError:
                showCheckNetworkEmptyMessage(listener);
                emptyContainerModel = new EmptyContainerModel(stringResources.getString(R.string.check_network_try_again), true, false);
                notifyFooterContentChanged();

                break;
            case FailedBadData:
            case FailedServerError:
                showServerErrorEmptyMessage(listener);
                emptyContainerModel = new EmptyContainerModel(stringResources.getString(R.string.server_issue_try_again), true, false);
                notifyFooterContentChanged();
                break;
        }

    }

    final boolean showSpinner(boolean isPullToRefresh) {

        // Any retry message left from an earlier failure is dismissed before a new load is shown.
        dismissRetryMessages();

        //  Don't erase any data being shown
        if (viewModel.filmRows.isEmpty() && !isPullToRefresh)
        {
            // Only an empty list on a non-pull load uses the footer. For example, a first load
            // with 5 rows already shown uses the swipe indicator over those rows, and the third
            // flag is set only in this loading state.
            emptyContainerModel = new EmptyContainerModel(
                    stringResources.getString(R.string.obtaining_sessions), true, true);
            notifyFooterContentChanged();
        }
        else
        {
            refreshLayout.setRefreshing(true);
        }

        // Pull-to-refresh stays disabled until hideSpinner runs, so a second pull cannot start
        // while a load is running.
        refreshLayout.setEnabled(false);

        return true;
    }

    @Override
    public void showEmptyViewIfNecessary() {

        // A non-empty list resets the footer to a blank model. An empty list gets an explanation,
        // with a different text for the food and drink flow.
        if (!viewModel.filmRows.isEmpty()) {
            emptyContainerModel = new EmptyContainerModel("", false, false);
        } else {
            String emptyResultString;
            if (orderState.isFoodAndDrinkFlow()) {

                emptyResultString = stringResources.getString(R.string.food_and_drink_no_foods_available);
            } else {
                emptyResultString = stringResources.getString(R.string.film_no_sessions_available);
            }
            emptyContainerModel = new EmptyContainerModel(emptyResultString, true, false);
        }
        notifyFooterContentChanged();
    }

    final void hideSpinner() {
        // The footer is recomputed before the indicator stops, so an empty result replaces the
        // loading text.
        showEmptyViewIfNecessary();
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    protected void loadData(final boolean loadFromCache, final boolean forceRefresh) {
        LoadOption loadOption = LoadOption.mapBooleansToLoadOption(loadFromCache, forceRefresh);
        viewModel.loadSessions(loadOption, orderState.isFoodAndDrinkFlow())
                .done(new DoneCallback<Void>() {
                    @Override
                    public void onDone(Void result) {
                        // When no session has been chosen yet (either id is empty), the view model
                        // may show its future-booking message. A full rebind follows on every
                        // successful load.
                        if (StringUtils.isEmpty(orderState.getIndexingSessionId().getValue()) ||
                                StringUtils.isEmpty(orderState.getTicketingSessionId().getValue())) {
                            viewModel.showFutureBookingMessageIfApplicable();
                        }
                        notifyDataSetChanged();
                    }
                }).fail(new FailCallback<VolleyError>() {
            @Override
            public void onFail(VolleyError result) {
                // The Volley error is mapped to a TaskSuccessState so that showRetryMessage can
                // choose the footer text.
                showRetryMessage(TaskSuccessState.from(result), retryClickListener);
            }
        });
    }

    final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry uses (false, false): it neither reads from the cache nor forces a refresh.
            loadData(false, false);
        }
    };
}
