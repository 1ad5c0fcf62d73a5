/*
 * Guice module, built around the running VistaApplication, that decides which object each injected
 * type resolves to. configure() maps interfaces to implementations, and the @Provides methods
 * build Picasso and its caches. Scope matters most: where an implementation is scoped Singleton
 * and several interfaces are linked to it, those interfaces share one object. Examples are
 * OrderStateReader, StateMachineImpl, LoyaltyServiceImpl, NavigationController and
 * CollapsingToolbarManagerProvider. All six settings interfaces resolve to VistaSettings.INSTANCE.
 * Unscoped bindings give a new instance at each injection point unless the class carries its own
 * scope annotation.
 */
package nz.co.garlerex.android.movie.abc.dependencyinjection;

import com.android.volley.RequestQueue;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;

import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService;
import nz.co.garlerex.android.movie.abc.appservice.BookingCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.BookingServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.BookingTransformationService;
import nz.co.garlerex.android.movie.abc.appservice.BusinessCalendar;
import nz.co.garlerex.android.movie.abc.appservice.CinemaFilteringServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.appservice.FilmServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.IAdvanceSalesService;
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.IBookingTransformationService;
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar;
import nz.co.garlerex.android.movie.abc.appservice.ICinemaFilteringService;
import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.appservice.INotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.ISeatService;
import nz.co.garlerex.android.movie.abc.appservice.ITicketingService;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.NotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.SeatService;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.appservice.SessionServiceImpl;
import nz.co.garlerex.android.movie.abc.appservice.TicketingService;
import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory;
import nz.co.garlerex.android.movie.abc.comparators.IComparatorFactory;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.CollapsingToolbarManagerProvider;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.CollapsingToolbarUtils;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager;
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarUtils;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModule;
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterPresenter;
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterPresenterImpl;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchHistorySuggestionService;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchService;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchSuggestionService;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.IConcessionSearchService;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchSuggestionService;
import nz.co.garlerex.android.movie.abc.feature.sessions.FilmDetailsService;
import nz.co.garlerex.android.movie.abc.feature.sessions.IFilmDetailsService;
import nz.co.garlerex.android.movie.abc.feature.sessions.ISessionFilteringService;
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionFilteringService;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;
import nz.co.garlerex.android.movie.abc.search.HistoricalSearchService;
import nz.co.garlerex.android.movie.abc.search.IHistoricalSearchService;
import nz.co.garlerex.android.movie.abc.search.ISearchManager;
import nz.co.garlerex.android.movie.abc.search.SearchManager;
import nz.co.garlerex.android.movie.abc.service.MappingService;
import nz.co.garlerex.android.movie.abc.service.MappingServiceImpl;
import nz.co.garlerex.android.movie.abc.service.MobileApiImpl;
import nz.co.garlerex.android.movie.abc.service.cdn.CdnPathFormatter;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi;
import nz.co.garlerex.android.movie.abc.service.odata.ODataApiImpl;
import nz.co.garlerex.android.movie.abc.service.restdata.IRestDataApi;
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataApi;
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi;
import nz.co.garlerex.android.movie.abc.service.restticketing.RestTicketingApi;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineConfigurationFactory;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineConfigurationFactory;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineImpl;
import nz.co.garlerex.android.movie.abc.statemachine.TransitionFactory;
import nz.co.garlerex.android.movie.abc.statemachine.TransitionFactoryImpl;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryConcessionContract;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryConcessionViewModel;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryDetailViewModel;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryDetailsContract;
import nz.co.garlerex.android.movie.abc.ui.services.ErrorPresenter;
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter;
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter;
import nz.co.garlerex.android.movie.abc.ui.services.SnackbarPresenter;
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper;
import nz.co.garlerex.android.movie.abc.utils.VistaDataHelper;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.Clock;
import nz.co.garlerex.android.movie.abc.appservice.ContextProvider;
import nz.co.garlerex.android.movie.abc.appservice.DateFormatProvider;
import nz.co.garlerex.android.movie.abc.appservice.IClock;
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.appservice.IKeyboardService;
import nz.co.garlerex.android.movie.abc.appservice.KeyboardService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.BasketManager;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBasketManager;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateReader;
import nz.co.garlerex.android.movie.abc.dataprovider.data.PreferenceData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LocationSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.GreenRobotBus;
import nz.co.garlerex.android.movie.abc.feature.application.AppStringResources;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.feature.footer.FooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager;

/**
 * Binds each interface the app injects to its implementation.
 */
public class AppModule extends AbstractModule {
    /**
     * Bound as an instance in configure and used as the Context for Picasso and both caches, so it
     * must be the live application object.
     */
    private final VistaApplication mApplication;

    public AppModule(VistaApplication application) {
        mApplication = application;
    }

    @Override
    protected void configure() {
        // Anything that injects VistaApplication, such as the SharedPreferences-backed storage
        // classes, receives this exact object rather than a new one.
        bind(VistaApplication.class).toInstance(mApplication);
        // getRequestQueue() runs once, while the injector is being configured, and that queue is
        // bound as an instance, so every injection point shares the queue that existed at
        // configuration time.
        bind(RequestQueue.class).toInstance(mApplication.getVolleyProvider().getRequestQueue());

        // Each settings interface is bound to the same INSTANCE, so a class reads identical values
        // whichever interface it asks for. toInstance is required here because VistaSettings has
        // only a private constructor, which Guice cannot call.
        bind(AppSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(PaymentSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(LoyaltySettings.class).toInstance(VistaSettings.INSTANCE);
        bind(UiFlowSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(TicketingSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(LocationSettings.class).toInstance(VistaSettings.INSTANCE);

        // Scoping the concrete class and linking both interfaces to it below means IOrderState and
        // IOrderStateReader resolve to one shared reader. Binding each interface to its own scope
        // would create two readers.
        bind(OrderStateReader.class).in(Singleton.class);
        bind(IOrderState.class).to(OrderStateReader.class);
        bind(IOrderStateReader.class).to(OrderStateReader.class);
        // These four have no scope, so each injection gets a fresh instance unless the
        // implementation class is annotated with a scope itself.
        bind(IBasketManager.class).to(BasketManager.class);
        bind(IClock.class).to(Clock.class);
        bind(IDateFormatProvider.class).to(DateFormatProvider.class);
        bind(IContextProvider.class).to(ContextProvider.class);
        // Eager singleton: created when the injector is built, before anything asks for it, and
        // then shared by every injection point.
        bind(IKeyboardService.class).to(KeyboardService.class).asEagerSingleton();
        // One bus for the whole app, so events posted by one component reach subscribers
        // registered through another injection of BusInterface.
        bind(BusInterface.class).to(GreenRobotBus.class).in(Singleton.class);
        bind(StringResources.class).to(AppStringResources.class);
        // The data classes are singletons so every injection point shares one copy of whatever has
        // been loaded into them.
        bind(SessionData.class).in(Singleton.class);
        bind(SiteGroupData.class).in(Singleton.class);
        bind(SeatingData.class).in(Singleton.class);
        bind(PreferenceData.class).in(Singleton.class);

        bind(IFooterActivityManager.class).to(FooterActivityManager.class);
        bind(ITitleManager.class).to(TitleManager.class);

        // The scope applies to the IOrderStateService key; injecting OrderStateService by its
        // class would give a separate, unscoped instance.
        bind(IOrderStateService.class).to(OrderStateService.class).in(Singleton.class);
        bind(IComparatorFactory.class).to(ComparatorFactory.class);
        bind(IVistaDataHelper.class).to(VistaDataHelper.class);
        // The state machine is one object reached through two interfaces, so actions fired through
        // IStateMachineActions change the same state that IStateMachine callers read.
        bind(StateMachineImpl.class).in(Singleton.class);
        bind(IStateMachine.class).to(StateMachineImpl.class);
        bind(IStateMachineActions.class).to(StateMachineImpl.class);
        // The configuration factory and transition factory are unscoped, so each consumer gets its
        // own instance.
        bind(IStateMachineConfigurationFactory.class).to(StateMachineConfigurationFactory.class);
        bind(TransitionFactory.class).to(TransitionFactoryImpl.class);

        // API and data-service bindings: the concrete classes here are unscoped unless they
        // declare a scope themselves.
        bind(MobileApi.class).to(MobileApiImpl.class);
        bind(IRestTicketingApi.class).to(RestTicketingApi.class);
        bind(IRestDataApi.class).to(RestDataApi.class);
        bind(ODataApi.class).to(ODataApiImpl.class);
        bind(ICdnUrlFactory.class).to(CdnPathFormatter.class);
        bind(MappingService.class).to(MappingServiceImpl.class);
        bind(CinemaService.class).to(CinemaServiceImpl.class);
        bind(FilmService.class).to(FilmServiceImpl.class);
        bind(SessionService.class).to(SessionServiceImpl.class);
        // As with the state machine, LoyaltyService and IUserSessionService share one
        // LoyaltyServiceImpl because the concrete class carries the Singleton scope and both
        // interfaces link to it.
        bind(LoyaltyServiceImpl.class).in(Singleton.class);
        bind(LoyaltyService.class).to(LoyaltyServiceImpl.class);
        bind(IUserSessionService.class).to(LoyaltyServiceImpl.class);
        // Here the Singleton scope is on the interface binding, so one BookingServiceImpl serves
        // every BookingService injection, but injecting BookingServiceImpl directly would create
        // another instance. The same holds for the next two lines.
        bind(BookingService.class).to(BookingServiceImpl.class).in(Singleton.class);
        bind(IConcessionsService.class).to(ConcessionsServiceImpl.class).in(Singleton.class);
        bind(ICinemaFilteringService.class).to(CinemaFilteringServiceImpl.class).in(Singleton.class);
        // The remaining application services are unscoped, so each consumer receives its own
        // instance.
        bind(IAdvanceSalesService.class).to(AdvanceSalesService.class);
        bind(IBookingCollectionService.class).to(BookingCollectionService.class);
        bind(IBookingTransformationService.class).to(BookingTransformationService.class);
        bind(IBusinessCalendar.class).to(BusinessCalendar.class);
        bind(INotificationInfoCollectionService.class).to(NotificationInfoCollectionService.class);
        bind(ISeatService.class).to(SeatService.class);
        bind(ITicketingService.class).to(TicketingService.class);
        bind(ISessionFilteringService.class).to(SessionFilteringService.class);
        bind(IFilmDetailsService.class).to(FilmDetailsService.class);

        // Only injection points annotated with @Named("concession_search_suggestion") get this
        // binding; an unannotated ISearchSuggestionService has no binding in this module.
        bind(ISearchSuggestionService.class).annotatedWith(Names.named("concession_search_suggestion")).to(ConcessionSearchSuggestionService.class);
        // The search history, historical search, concession search and search manager bindings are
        // unscoped.
        bind(ISearchHistorySuggestionService.class).to(ConcessionSearchHistorySuggestionService.class);
        bind(IHistoricalSearchService.class).to(HistoricalSearchService.class);
        bind(IConcessionSearchService.class).to(ConcessionSearchService.class);
        bind(ISearchManager.class).to(SearchManager.class);

        // Created as soon as the injector is built; the interface on the next line links to this
        // same eager singleton, so all navigation goes through one controller.
        bind(NavigationController.class).asEagerSingleton();
        bind(INavigationController.class).to(NavigationController.class);
        bind(IErrorPresenter.class).to(ErrorPresenter.class);
        bind(ISnackbarPresenter.class).to(SnackbarPresenter.class);
        // Nested ViewModel interfaces of the order summary contracts; unscoped, so each view that
        // injects one gets a fresh view model.
        bind(OrderSummaryDetailsContract.ViewModel.class).to(OrderSummaryDetailViewModel.class);
        bind(OrderSummaryConcessionContract.ViewModel.class).to(OrderSummaryConcessionViewModel.class);

        bind(CinemaFilterPresenter.class).to(CinemaFilterPresenterImpl.class);
        bind(ICollapsingToolbarUtils.class).to(CollapsingToolbarUtils.class);
        // Eager singleton shared by the interface on the next line, following the same pattern as
        // NavigationController.
        bind(CollapsingToolbarManagerProvider.class).asEagerSingleton();
        bind(ICollapsingToolbarManager.ICollapsingToolbarManagerProvider.class).to(CollapsingToolbarManagerProvider.class);

        // Adds ConcessionModule's bindings to this injector; a type bound in both modules would
        // make injector creation fail with a duplicate-binding error.
        install(new ConcessionModule());
    }

    /**
     * Guice supplies the parameter from providePicassoMemoryCache, so Picasso uses the very
     * LruCache object other code can inject by the same name. Singleton scope keeps one Picasso
     * for the app.
     */
    @Provides
    @Singleton
    Picasso providePicasso(@Named("Picasso") LruCache memoryCache) {
        return new Picasso.Builder(mApplication).memoryCache(memoryCache).build();
    }

    /**
     * Picasso's caches, which PicassoUtils clears.
     */
    @Provides
    @Singleton
    @Named("Picasso")
    LruCache providePicassoMemoryCache() {
        // The Context constructor makes Picasso size the cache from the device's available memory
        // rather than from a fixed byte count.
        return new LruCache(mApplication);
    }

    @Provides
    @Singleton
    @Named("Picasso")
    Cache providePicassoDiskCache() {
        // 50 * 1024 * 1024 gives 52,428,800 bytes (50 MiB) in a picasso folder under the app's
        // cache directory, which the system may clear when storage runs low.
        return new Cache(new File(mApplication.getCacheDir(), "picasso"), 50 * 1024 * 1024);
    }
}
