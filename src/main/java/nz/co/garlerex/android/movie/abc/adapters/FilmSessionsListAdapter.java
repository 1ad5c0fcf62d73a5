/*
 * Drives the film sessions list: the adapter's main rows are the view model's cinema rows, and
 * header and footer positions hold view-type integers for film details, calendar, advance-booking
 * message and the empty-message footer. Every load goes through loadData, which calls
 * viewModel.loadSessions and routes success to ReloadOnDoneCallback and failure to
 * RetryOnFailCallback. The constructor attaches listeners to the view model's spinner state and
 * cinema row list. The footer's EmptyContainerModel is replaced for each state (loading, error, no
 * sessions, rows present), and each replacement is followed by a footer refresh. Choosing a
 * session writes the order state and then hands off to the next action provider.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.IAdvanceSalesService;
import nz.co.garlerex.android.movie.abc.databinding.EmptyContainerBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterCinemasChangedEvent;
import nz.co.garlerex.android.movie.abc.eventbus.events.SettingsUpdatedEvent;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager.ICollapsingToolbarManagerProvider;
import nz.co.garlerex.android.movie.abc.feature.filmdetails.FilmDetailsView;
import nz.co.garlerex.android.movie.abc.feature.sessions.EmptyContainerModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.FilmSessionsViewModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.IFilmDetailsService;
import nz.co.garlerex.android.movie.abc.feature.sessions.LoadOption;
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.CinemaRowView;
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.SessionAndCinemaEvent;
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;
import nz.co.garlerex.android.movie.abc.models.SelectedTickets;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import com.google.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VistaViewHolder;

public class FilmSessionsListAdapter extends VistaAdapter<CinemaRowModel, VistaViewHolder> implements SwipeRefreshLayout.OnRefreshListener, SessionAndCinemaEvent {

    /**
     * View-type codes. Header and footer positions store these integers as their objects, and
     * getItemViewType returns them unchanged, so each code must stay distinct.
     */
    public static final int VIEW_TYPE_HEADER = 101;
    public static final int VIEW_TYPE_CALENDAR = 102;
    public static final int VIEW_TYPE_ADVANCED_MESSAGE = 103;
    private static final int VIEW_TYPE_WIZARD_CINEMA = 104;
    private static final int VIEW_TYPE_EMPTY_CONTAINER = 105;

    final FilmSessionsViewModel viewModel;

    @Inject private StringResources stringResources;
    @Inject private IAdvanceSalesService advanceSalesService;
    @Inject ICollapsingToolbarManagerProvider collapsingToolbarManagerProvider;

    @Inject
    FilmService filmService;
    @Inject
    OrderState mOrderState;
    @Inject
    private IFilmDetailsService filmDetailsService;

    private SwipeRefreshLayout refreshLayout;
    private INextActionProvider nextActionProvider;

    private EmptyContainerModel emptyContainerModel;

    /**
     * One listener instance is shared by every failure; RetryOnFailCallback passes it to
     * showRetryMessage.
     */
    final View.OnClickListener retryClickListener = new RetryClickListener(this);

    /**
     * The footer starts with a blank, hidden model so it can bind before any load finishes.
     */
    public FilmSessionsListAdapter(final FragmentActivity context, INextActionProvider nextActionProvider, final ViewGroup buyTicketsButton,
                                   SwipeRefreshLayout refreshLayout, FilmSessionsViewModel sessionsViewModel) {
        super(context, null);

        buyTicketsButton.setVisibility(View.GONE);
        emptyContainerModel = new EmptyContainerModel("", false,false);
        addFooterIfNotYetAdded(VIEW_TYPE_EMPTY_CONTAINER);

        this.nextActionProvider = nextActionProvider;
        this.refreshLayout = refreshLayout;
        this.viewModel = sessionsViewModel;

        // This must run after viewModel is assigned, because bindViewModel reads viewModel's
        // fields.
        bindViewModel();
    }

    private void bindViewModel() {
        viewModel.spinnerState.changeEvent.addListener(new SpinnerStateListener(this));
        viewModel.cinemaRows.addOnListChangedCallback(new CinemaRowsChangeCallback(this));
    }

    /**
     * Makes the view model's current cinema rows the adapter's unfiltered data, then recomputes
     * the footer so an empty list shows the no-sessions message.
     */
    final void populateData() {
        setUnfilteredData(viewModel.cinemaRows);
        showEmptyViewIfNecessary();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh bypasses the cache (first flag false) and asks for the spinner (second
        // flag true).
        loadData(false, true);
    }

    @Override
    public void onSessionAndCinema(SessionItemModel sessionItem, CinemaRowModel cinema) {
        // Only non-advance-sale films go ahead; for advance sales the tap does nothing. The
        // previous order's 3D prompt flag, timeout, tickets and voucher pins are cleared before
        // the new session ids are stored, so nothing from an earlier selection carries into the
        // next step.
        if(!advanceSalesService.isAdvanceSale(mOrderState.getFilmId().getValue())) {
            mOrderState.getCinemaId().setValue(cinema.getCinemaId());
            mOrderState.prompted3DGlassesAlready().setValue(false);
            mOrderState.getOrderTimeoutDateTime().setValue(null);
            mOrderState.getSelectedTickets().getValue().removeAllTickets();
            mOrderState.getSelectedTickets().getValue().clearStoredVoucherPins();

            mOrderState.getIndexingSessionId().setValue(sessionItem.getId());
            mOrderState.getTicketingSessionId().setValue(sessionItem.getSessionId());
            // delivery mode code: 0 for deliverable sessions, otherwise 2
            mOrderState.getConcessionDeliveryMode().setValue(sessionItem.isDeliverable() ? 0 : 2);
            // The hand-off comes last, once the order state holds the new cinema and session.
            nextActionProvider.nextAction();
        }
    }

    @Override
    public VistaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        VistaViewHolder vh;
        LayoutInflater inflater = (LayoutInflater) getActivityContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View v;

        // Header and cinema rows are built in code rather than inflated, so they get explicit
        // match-parent width and wrap-content height. Any view type not listed throws.
        switch(viewType) {
            case VIEW_TYPE_EMPTY_CONTAINER:
                EmptyContainerBinding emptyContainer = EmptyContainerBinding.inflate(inflater, parent, false);
                vh = new EmptyContainerViewHolder(emptyContainer.getRoot());
                break;

            case VIEW_TYPE_HEADER:
                FilmDetailsView fdView = new FilmDetailsView(parent.getContext());
                fdView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new HeaderViewHolder(fdView);
                break;

            case VIEW_TYPE_CALENDAR:
                v = inflater.inflate(R.layout.calendar_button_view, parent, false);
                vh = new CalendarViewHolder(this, v);
                break;

            case VIEW_TYPE_ADVANCED_MESSAGE:
                v = inflater.inflate(R.layout.advance_booking_message_view, parent, false);
                vh = new AdvanceBookingMessage(v);
                break;

            case VIEW_TYPE_WIZARD_CINEMA:
                CinemaRowView cinemaRowView = new CinemaRowView(parent.getContext());
                cinemaRowView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new CinemaRowViewHolder(cinemaRowView);
                break;

            default:
                throw new IllegalStateException("Unexpected view type " + Integer.toString(viewType));
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer positions report the integer stored at that position; for example, the
        // footer added in the constructor reports 105. Every other position is a cinema row.
        if(isPositionHeader(position) || isPositionFooter(position)) {
            return (Integer) getObject(position);
        }

        return VIEW_TYPE_WIZARD_CINEMA;
    }

    @Override
    public void populateAdapterFromDataProvider() {
        // Loads triggered from here allow cached data and show no spinner, unlike onRefresh.
        loadData(true, false);
    }

    @Override
    public void onBindViewHolder(VistaViewHolder holder, int position) {
        // Binding switches on holder.getItemViewType, so it matches what onCreateViewHolder built;
        // a type without a case is left unbound.
        switch(holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                FilmDetailsView filmdetailsView = (FilmDetailsView) ((HeaderViewHolder) holder).itemView ;

                // The header's film details model is requested on each bind from the film id in
                // the order state, and its callback carries the adapter and that same id.
                String filmID = mOrderState.getFilmId().getValue();
                filmdetailsView.setViewModel(filmDetailsService.filmIdToFilmDetailsModel(filmID,new FilmDetailsCallback(this, filmID)));
                break;

            case VIEW_TYPE_CALENDAR:
                CalendarViewHolder calendarViewHolder = (CalendarViewHolder)holder;
                calendarViewHolder.calendarView.setViewModel(viewModel.sessionsCalendarViewModel);
                break;

            case VIEW_TYPE_ADVANCED_MESSAGE:
                String advanceMessage = advanceSalesService.getAdvanceSalesMessage(mOrderState.getFilmId().getValue());
                ( ( AdvanceBookingMessage )holder ).bindAdvanceMessage(advanceMessage);
                break;

            case VIEW_TYPE_WIZARD_CINEMA:
                // The last flag tells the row whether it is the final main-content item before the
                // footer.
                CinemaRowModel cinema = getItem(position);
                ( (CinemaRowView) ((CinemaRowViewHolder) holder).itemView).populateModel(cinema, this, isPositionLastOfMainContentItems(position));
                break;

            // The footer binds whatever emptyContainerModel holds at bind time, which is why every
            // change to that field is followed by notifyFooterContentChanged.
            case VIEW_TYPE_EMPTY_CONTAINER:
                ( (EmptyContainerBinding)((EmptyContainerViewHolder) holder).getBinding())
                .setEmptyContainer(emptyContainerModel);
                break;

        }
    }

    @Override
    protected void showRetryMessage(TaskSuccessState status, View.OnClickListener clickListener) {
        // Server errors and bad data share one message and network failures get their own; any
        // other state leaves the footer unchanged.
        switch (status) {
            case FailedServerError:
            case FailedBadData: {
                showServerErrorEmptyMessage(clickListener);
                emptyContainerModel = new EmptyContainerModel(stringResources.getString(R.string.listing_error_message_server), true, false);
                notifyFooterContentChanged();
                break;
            }
            case FailedNetworkError: {
                showCheckNetworkEmptyMessage(clickListener);
                emptyContainerModel = new EmptyContainerModel(stringResources.getString(R.string.listing_error_message_network), true, false);
                notifyFooterContentChanged();
                break;
            }
            default:
                break;
        }
    }

    final boolean showSpinner(boolean isRefreshInProgress) {
        dismissRetryMessages();

        // With no rows and no refresh in progress, loading is shown through the footer model,
        // whose third flag is true, instead of the swipe indicator. Otherwise the swipe indicator
        // spins.
        if (viewModel.cinemaRows.isEmpty() && !isRefreshInProgress) {
            //Notify anyway so we can change the emptyMessage string.
            emptyContainerModel = new EmptyContainerModel(stringResources.getString(R.string.sessions_team_working_hard), true, true);
            notifyFooterContentChanged();
        } else {
            refreshLayout.setRefreshing(true);
        }

        // Swipe is disabled in both branches so a pull cannot start another load while this one
        // runs; hideSpinner re-enables it.
        refreshLayout.setEnabled(false);

        return true;
    }

    @Override
    public void showEmptyViewIfNecessary() {
        if(!viewModel.cinemaRows.isEmpty()) {
            //We should also reset this message incase an scenario (error scenario) caused the message to change.
            emptyContainerModel = new EmptyContainerModel("", false,false);
        } else {
            // Reached from populateData and hideSpinner, so an empty list here shows the
            // not-available-for-date message.
            emptyContainerModel = new EmptyContainerModel(stringResources.getString(R.string.listing_error_not_available_for_date), true,false);
        }
        notifyFooterContentChanged();
    }

    /**
     * Recomputes the footer message first, then stops the swipe indicator and re-enables swipe,
     * undoing showSpinner.
     */
    final void hideSpinner() {
        //Hiding the spinner doesn't mean we're hiding the empty view.
        showEmptyViewIfNecessary();
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    protected void loadData(boolean fromCacheIfAvailable, boolean displaySpinner){
        // The two flags map to a LoadOption. For example, onRefresh passes (false, true) and
        // populateAdapterFromDataProvider passes (true, false).
        LoadOption option = LoadOption.mapBooleansToLoadOption(fromCacheIfAvailable, displaySpinner);

        // Success re-notifies the whole list; failure turns the error into a footer retry message.
        viewModel.loadSessions(option)
                .done(new ReloadOnDoneCallback(this))
                .fail(new RetryOnFailCallback(this));
    }

    /**
     * Both event handlers reload through the cache-allowed, spinner-free path.
     */
    @Subscribe
    public void onSettingsUpdatedEvent(SettingsUpdatedEvent settingsUpdatedEvent) {
        populateAdapterFromDataProvider();
    }

    @Subscribe
    public void onFilterCinemasChanged(FilterCinemasChangedEvent filterCinemasChangedEvent) {
        populateAdapterFromDataProvider();
    }
}
