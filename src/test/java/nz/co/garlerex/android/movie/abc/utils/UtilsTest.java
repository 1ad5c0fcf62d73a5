/*
 * Exercises helpers from the utils package, plus CardValidator and DetachableReceiver, against
 * real screens, injected services and CinemaServerStandIn, which runs for every test. get fetches
 * instances from the app's injector. await turns a jdeferred Promise into a value by recording its
 * done or fail outcome and polling until that is set. Layout-driven helpers are run by registering
 * a global layout listener, requesting layout and idling the main looper.
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Key;
import com.google.inject.name.Names;
import com.squareup.picasso.LruCache;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import nz.co.garlerex.android.framework.service.responses.Response;
import nz.co.garlerex.android.framework.util.DetachableReceiver;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.appservice.SessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionPagerAdapter;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;
import nz.co.garlerex.android.movie.abc.ui.utils.ButtonUtils;

import unnamed.CardValidator;
import unnamed.ResultCode;
import unnamed.ResultListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers of utils/, CardValidator and DetachableReceiver, on the app's screens and data.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    private static <T> T get(Class<T> type) {
        return Injection.getInjector().getInstance(type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Promise<?, ?, ?> promise) {
        // A one-slot array lets the lambdas write the outcome. done and fail both write to it, so
        // the caller gets either the result or the failure value and must know which to expect.
        final Object[] outcome = new Object[1];
        promise.done(result -> outcome[0] = result).fail(failure -> outcome[0] = failure);
        // A promise settled with null looks the same as an unsettled one here, so the wait ends
        // only on a non-null outcome.
        TestUtils.waitFor(() -> outcome[0] != null);
        return (T) outcome[0];
    }

    @Test
    public void tabsTakeTheWidthWhenTheirTitlesFitAndScrollOtherwise() {
        get(OrderState.class).getCinemaId().setValue("1");
        // The existing-booking flow, with a cinema id in OrderState, opens on the concession tabs;
        // the wait is for its three tabs.
        Activity activity = Robolectric.buildActivity(WizardActivity.class, new Intent(RuntimeEnvironment.getApplication(), WizardActivity.class)
                .putExtra(WizardActivity.EXTRA_FLOW_TYPE, StateMachineFlowType.FoodAndDrinkExistingBooking)).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.concession_tabs);
        TestUtils.waitFor(() -> ((LinearLayout) tabs.getChildAt(0)).getChildCount() == 3);
        ConcessionPagerAdapter adapter = (ConcessionPagerAdapter) ((ViewPager) activity.findViewById(R.id.concession_pager)).getAdapter();
        DisplayMetrics screen = new DisplayMetrics();
        // The screen width is set one pixel below the total text size the adapter measures from
        // the first tab's title view, so the titles just don't fit; e.g. a total of 600 gives 599.
        screen.widthPixels = adapter.getTotalTextSize((TextView) ((ViewGroup) firstTab(tabs)).getChildAt(1)) - 1;

        layOut(tabs, new TabLayoutListener(tabs, adapter, screen));
        // When the titles don't fit, the tab keeps WRAP_CONTENT, the scrolling arrangement.
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, firstTab(tabs).getLayoutParams().width);

        // At exactly the total size the titles fit, so the tab gets weight 1 and the TabLayout
        // fills its parent.
        screen.widthPixels++;
        layOut(tabs, new TabLayoutListener(tabs, adapter, screen));
        assertEquals(1, ((LinearLayout.LayoutParams) firstTab(tabs).getLayoutParams()).weight, 0);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, tabs.getLayoutParams().width);
    }

    private static View firstTab(TabLayout tabs) {
        return ((LinearLayout) tabs.getChildAt(0)).getChildAt(0);
    }

    private static void layOut(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        view.requestLayout();
        // Idling 100 ms of main-looper time lets the layout pass run and the listener fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void onlyAnOkResponsePassesThePipe() {
        Response response = new Response();
        response.Result = ResultCode.OK;
        // A Result of OK resolves with the same response object, while MemberNotFound rejects with
        // FailedBadData.
        assertSame(response, await(new ResponseDonePipe().pipeDone(response)));
        response.Result = ResultCode.MemberNotFound;
        assertEquals(TaskSuccessState.FailedBadData, await(new ResponseDonePipe().pipeDone(response)));
    }

    @Test
    public void cardNumbersPassOnLengthAndLuhnChecksum() {
        // Spaces and dashes between digits are accepted. This number's Luhn sum is 30: eight
        // undoubled 1s, seven doubled 1s giving 14, and the leading 4 doubled to 8. That is a
        // multiple of 10, so it passes.
        assertTrue(CardValidator.isValidCardNumber("4111 1111-1111 1111"));
        // Twelve dots followed by 1111 are expected to pass as well.
        assertTrue(CardValidator.isValidCardNumber("............1111"));
        // Changing the last digit to 2 makes the Luhn sum 31, so the number fails.
        assertFalse(CardValidator.isValidCardNumber("4111111111111112"));
        assertFalse(CardValidator.isValidCardNumber("411111111111a111"));
        // All-zero strings have a Luhn sum of 0, so these three lines test length alone: 12 digits
        // fail, 13 pass and 20 fail.
        assertFalse(CardValidator.isValidCardNumber("000000000000"));
        assertTrue(CardValidator.isValidCardNumber("0000000000000"));
        assertFalse(CardValidator.isValidCardNumber("00000000000000000000"));
    }

    @Test
    public void sessionEndsAfterItsFilmAndIsFoundInItsBooking() {
        List<Session> sessions = await(get(SessionService.class).getSessionsForFilmAtCinema("HO00001", "1", false));
        Session first = sessions.get(0);
        assertEquals(first.getShowtime().plusMinutes(118), SessionUtils.calculateSessionEndTime(first));
        assertTrue(SessionUtils.doesSessionAttributesContainString(first, "MAX"));
        assertFalse(SessionUtils.doesSessionAttributesContainString(first, "3D"));

        Booking booking = new Booking();
        // The booking lists the second session before first, so order matters. With no id, the
        // first listed is returned; an id matching first picks it from second place; an unmatched
        // id gives null.
        booking.sessions = Arrays.asList(sessions.get(1), first);
        assertSame(sessions.get(1), SessionUtils.retrieveFirstSession(booking, null));
        assertSame(first, SessionUtils.retrieveFirstSession(booking, "1001"));
        assertNull(SessionUtils.retrieveFirstSession(booking, "9999"));
    }

    @Test
    public void progressBlanksTheButtonAndItsSavedStateComesBack() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call makes a fresh button and spinner, with the spinner starting INVISIBLE, so any
        // state seen on recreated can only come from the saved bundle.
        StatefulProgressButton screen = progressButton(activity);
        // Next is set through setTextAndTag; the restored button below shows Next even though
        // progress had blanked the text.
        ButtonUtils.setTextAndTag(screen.getButton(), "Next");

        StatefulProgressButtonUtils.showProgress(screen, activity, true);
        assertEquals("", screen.getButton().getText().toString());
        assertFalse(screen.getButton().isEnabled());
        assertEquals(View.VISIBLE, screen.getProgressBar().getVisibility());

        Bundle bundle = new Bundle();
        StatefulProgressButtonUtils.saveState(screen, bundle);
        StatefulProgressButton recreated = progressButton(activity);
        // saveState writes into the bundle and getSavedState reads it back. applySavedState then
        // puts the text, enabled flag and spinner visibility on the new views.
        StatefulProgressButtonUtils.applySavedState(recreated, StatefulProgressButtonUtils.getSavedState(bundle));
        assertEquals("Next", recreated.getButton().getText().toString());
        assertFalse(recreated.getButton().isEnabled());
        assertEquals(View.VISIBLE, recreated.getProgressBar().getVisibility());

        // hideProgress takes the label from the resource given, not from the saved Next, and
        // leaves the spinner INVISIBLE rather than GONE.
        StatefulProgressButtonUtils.hideProgress(recreated, activity, R.string.order_summary_next);
        assertEquals(activity.getString(R.string.order_summary_next), recreated.getButton().getText().toString());
        assertTrue(recreated.getButton().isEnabled());
        assertEquals(View.INVISIBLE, recreated.getProgressBar().getVisibility());
    }

    private static StatefulProgressButton progressButton(Activity activity) {
        final Button button = new Button(activity);
        final ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.INVISIBLE);
        return new StatefulProgressButton() {
            @Override
            public Button getButton() {
                return button;
            }

            @Override
            public ProgressBar getProgressBar() {
                return progressBar;
            }
        };
    }

    @Test
    public void picassoUtilsEmptiesPicassosMemoryCache() {
        LruCache memoryCache = Injection.getInjector().getInstance(Key.get(LruCache.class, Names.named("Picasso")));
        // An 8×8 bitmap makes the cache non-empty; clearOkHttpDiskCache is then expected to empty
        // this memory cache as well.
        memoryCache.set("poster", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(memoryCache.size() > 0);
        get(PicassoUtils.class).clearOkHttpDiskCache();
        assertEquals(0, memoryCache.size());
    }

    @Test
    public void missingPlayServicesAreOfferedOnlyWhereADialogCanShow() {
        // With a plain application context no dialog is shown; with an activity, the unavailable
        // services are offered through a dialog.
        assertFalse(PlayServicesUtils.isPlayServicesAvailable(RuntimeEnvironment.getApplication()));
        assertNull(ShadowDialog.getLatestDialog());

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(PlayServicesUtils.isPlayServicesAvailable(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutStethoNothingIsSetUp() {
        // Without Stetho, onCreate is expected to run without failing, and no interceptor is made.
        assertFalse(StethoUtils.hasStetho());
        StethoUtils.onCreate(RuntimeEnvironment.getApplication());
        assertNull(StethoUtils.createStethoInterceptor());
    }

    @Test
    public void detachableReceiverNeedsAListenerAndTakesResults() {
        try {
            // A null listener is rejected at construction with a NullPointerException whose
            // message is receiver.
            new DetachableReceiver(new Handler(Looper.getMainLooper()), null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("receiver", expected.getMessage());
        }
        // A listener that overrides nothing is enough for send. Idling the main looper runs any
        // delivery posted to the handler, which must not throw.
        DetachableReceiver receiver = new DetachableReceiver(new Handler(Looper.getMainLooper()), new ResultListener() {
        });
        receiver.send(1, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
