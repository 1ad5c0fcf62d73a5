package nz.co.garlerex.android.movie.abc.dependencyinjection;

import com.android.volley.RequestQueue;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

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
    private final VistaApplication mApplication;

    public AppModule(VistaApplication application) {
        mApplication = application;
    }

    @Override
    protected void configure() {
        bind(VistaApplication.class).toInstance(mApplication);
        bind(RequestQueue.class).toInstance(mApplication.getVolleyProvider().getRequestQueue());

        bind(AppSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(PaymentSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(LoyaltySettings.class).toInstance(VistaSettings.INSTANCE);
        bind(UiFlowSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(TicketingSettings.class).toInstance(VistaSettings.INSTANCE);
        bind(LocationSettings.class).toInstance(VistaSettings.INSTANCE);

        bind(OrderStateReader.class).in(Singleton.class);
        bind(IOrderState.class).to(OrderStateReader.class);
        bind(IOrderStateReader.class).to(OrderStateReader.class);
        bind(IBasketManager.class).to(BasketManager.class);
        bind(IClock.class).to(Clock.class);
        bind(IDateFormatProvider.class).to(DateFormatProvider.class);
        bind(IContextProvider.class).to(ContextProvider.class);
        bind(IKeyboardService.class).to(KeyboardService.class).asEagerSingleton();
        bind(BusInterface.class).to(GreenRobotBus.class).in(Singleton.class);
        bind(StringResources.class).to(AppStringResources.class);
        bind(SessionData.class).in(Singleton.class);
        bind(SiteGroupData.class).in(Singleton.class);
        bind(SeatingData.class).in(Singleton.class);
        bind(PreferenceData.class).in(Singleton.class);

        bind(IFooterActivityManager.class).to(FooterActivityManager.class);
        bind(ITitleManager.class).to(TitleManager.class);
    }
}
