/*
 * Checks that the membership barcode screen and the booking code screens draw codes that decode
 * back to the expected text and format. Each check takes the bitmap out of the screen's ImageView
 * and decodes it with ZXing's MultiFormatReader, so it is the drawn image that is tested, not only
 * the caption under it. Booking screens are reached as a user reaches them: MainActivity is opened
 * on a booking, its barcode button is tapped, and the intent that tap starts is built into the
 * next activity. The booking barcode format comes from AppSettings, which configureBarcodeFormat
 * replaces by installing a new injector, so it has to run before showBarcodeFromDetails opens the
 * screens.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Guice;
import com.google.inject.util.Modules;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.TestUtils;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.AppModule;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;

import static nz.co.garlerex.android.movie.abc.BookingTestKit.settled;
import static nz.co.garlerex.android.movie.abc.BookingTestKit.storeMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The membership barcode, and a booking's code shown from its details in the configured format.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScreensTest {
    @Before
    public void setUp() throws Exception {
        CinemaServerStandIn.start(0);
        // A stored member makes the app load that member's bookings, which include the booking the
        // code screens show.
        storeMember("M1000");
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void membershipBarcodeShowsTheCardNumber() throws Exception {
        // startNewInstance only asks for the activity to start; Robolectric records the intent,
        // and getNextStartedActivity hands it over so the activity can be built from it.
        BarcodeActivity.startNewInstance(RuntimeEnvironment.getApplication(), "6001000100", BarcodeFormat.CODE_128);
        Activity activity = Robolectric.buildActivity(BarcodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        assertEquals("Barcode: 6001000100", ((TextView) activity.findViewById(R.id.show_barcode_barcode_text)).getText().toString());
        // The membership code is the container's first child and holds a plain BitmapDrawable,
        // unlike the booking screens, which wrap theirs in a TransitionDrawable.
        ImageView card = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.show_barcode_barcode_container)).getChildAt(0);
        Result code = decode(((BitmapDrawable) card.getDrawable()).getBitmap());
        assertEquals(BarcodeFormat.CODE_128, code.getBarcodeFormat());
        assertEquals("6001000100", code.getText());
    }

    @Test
    public void bookingQrCodeShowsTheBookingId() throws Exception {
        Intent intent = showBarcodeFromDetails("WQST0501");
        assertEquals(BookingDetailQRCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertShowsCode(Robolectric.buildActivity(BookingDetailQRCodeActivity.class, intent).setup().get(), BarcodeFormat.QR_CODE);
    }

    @Test
    public void bookingBarcodeShowsTheBookingIdAsCode128OrCode39() throws Exception {
        for (BarcodeFormat format : new BarcodeFormat[] {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39}) {
            // Every round installs a new injector, so the format of one round does not carry over
            // into the next.
            configureBarcodeFormat(format);
            Intent intent = showBarcodeFromDetails("WQST0501");
            assertEquals(BookingDetailsBarcodeActivity.class.getName(), intent.getComponent().getClassName());
            assertShowsCode(Robolectric.buildActivity(BookingDetailsBarcodeActivity.class, intent).setup().get(), format);
        }
    }

    @Test
    public void bookingBarcodeRefusesOtherFormatsAndNeedsABooking() throws Exception {
        configureBarcodeFormat(BarcodeFormat.EAN_13);
        Intent intent = showBarcodeFromDetails("WQST0501");
        // With EAN_13 configured, building the barcode screen throws IllegalStateException during
        // setup.
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(BookingDetailsBarcodeActivity.class, intent).setup());

        // A QR screen built with no intent, and so with no booking, finishes itself.
        assertTrue(Robolectric.buildActivity(BookingDetailQRCodeActivity.class).setup().get().isFinishing());
    }

    /**
     * Opens the booking over the launcher and taps its barcode button; returns the screen it starts.
     */
    private static Intent showBarcodeFromDetails(String bookingId) {
        // Both loads are awaited so that the booking is already known when MainActivity looks it
        // up by id.
        settled(Injection.getInjector().getInstance(CinemaService.class).getCinemas(true), Promise.State.RESOLVED);
        settled(Injection.getInjector().getInstance(BookingService.class).getBookings(false), Promise.State.RESOLVED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SHOW_BOOKING).putExtra(MainActivity.EXTRA_BOOKING_ID, bookingId)).setup().get();
        // The barcode button exists only once the booking detail has been drawn, so the test waits
        // for it before tapping.
        TestUtils.waitFor(() -> main.findViewById(R.id.booking_info_show_barcode) != null);
        main.findViewById(R.id.booking_info_show_barcode).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertShowsCode(Activity activity, BarcodeFormat format) throws Exception {
        ImageView image = activity.findViewById(R.id.barcode_image);
        TestUtils.waitFor(() -> image.getDrawable() != null);
        // The code image is layer 1 of the transition, the layer it moves to.
        Drawable shown = ((TransitionDrawable) image.getDrawable()).getDrawable(1);
        Result code = decode(((BitmapDrawable) shown).getBitmap());
        assertEquals(format, code.getBarcodeFormat());
        assertEquals("WQST0501", code.getText());
        assertEquals("WQST0501", ((TextView) activity.findViewById(R.id.barcode_text)).getText().toString());
    }

    /**
     * The app's settings, but with the booking barcode in another format, as another build of the app
     * would set it.
     */
    private static void configureBarcodeFormat(BarcodeFormat format) {
        // A dynamic proxy answers getBookingBarcodeFormat with the chosen format and forwards
        // every other method to the app's settings instance.
        AppSettings settings = (AppSettings) Proxy.newProxyInstance(AppSettings.class.getClassLoader(), new Class<?>[] {AppSettings.class},
                (proxy, method, args) -> method.getName().equals("getBookingBarcodeFormat") ? format : method.invoke(VistaSettings.INSTANCE, args));
        // Modules.override keeps all AppModule bindings except AppSettings; the new injector
        // becomes the global one, so screens built afterwards read the chosen format.
        Injection.setInjector(Guice.createInjector(Modules.override(new AppModule((VistaApplication) RuntimeEnvironment.getApplication()))
                .with(binder -> binder.bind(AppSettings.class).toInstance(settings))));
    }

    private static Result decode(Bitmap bitmap) throws Exception {
        // getPixels fills the array row by row, with a stride equal to the width; HybridBinarizer
        // turns those pixels into black and white for the reader, and decode throws when it finds
        // no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }
}
