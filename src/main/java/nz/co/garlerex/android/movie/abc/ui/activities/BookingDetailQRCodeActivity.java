/*
 * Shows a booking's barcode as an image generated by CreateBarcodeImageTask at 200 by 200, using
 * the format from AppSettings. onCreate reads the booking id from the intent, loads the booking
 * through BookingService and starts the task with this activity as listener.
 * onBarcodeImageTaskFinished then scales the bitmap and cross-fades it in over white. finish is
 * overridden to request portrait when leaving from landscape.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.ui.fragments.CreateBarcodeImageTask;
import nz.co.garlerex.android.movie.abc.ui.fragments.CreateBarcodeImageTask.BarcodeImageTaskListener;
import nz.co.garlerex.android.movie.abc.ui.fragments.CreateBarcodeImageTask.CreateBarcodeParams;

import com.google.inject.Inject;
import unnamed.StringUtils;

public class BookingDetailQRCodeActivity extends Activity implements BarcodeImageTaskListener {

    private ImageView mBarcodeImage;
    private TextView mBarcodeText;
    private TextView mDonetext;

    /**
     * Extra key written by startNewInstance and read in onCreate.
     */
    private static final String BOOKING_ID = "bookingId";

    @Inject
    private BookingService mBookingService;

    @Inject
    private TicketingSettings mTicketingSettings;

    @Inject
    private AppSettings appSettings;
    @Inject
    private VistaApplication vistaApplication;

    public static void startNewInstance(Context context, String bookingId) {
        Intent intent = new Intent(context, BookingDetailQRCodeActivity.class);
        intent.putExtra(BOOKING_ID, bookingId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate here; the injected services are first used further
        // down in onCreate.
        Injection.getInjector().injectMembers(this);

        if (!isFinishing()) {
            setContentView(R.layout.activity_booking_detail_qr_code);

            String bookingId = getIntent().getStringExtra(BOOKING_ID);
            // A missing id finishes the activity at once; the layout is already set, but no views
            // are wired and no task is started.
            if (StringUtils.isEmpty(bookingId)) {
                this.finish();
            } else {
                mBarcodeImage = (ImageView) findViewById(R.id.barcode_image);
                mBarcodeText = (TextView) findViewById(R.id.barcode_text);
                mDonetext = (TextView) findViewById(R.id.done_text);
                mDonetext.setOnClickListener(new BarcodeDoneClickListener(this));

                Booking booking = mBookingService.getBookingDetailsForId(bookingId);
                // With an empty barcode no image is generated and the text view is left as
                // inflated.
                if (!StringUtils.isEmpty(booking.barcode)) {
                    // Requests a 200 by 200 bitmap, with the small-spacing dimension, truncated to
                    // whole pixels, as the last argument.
                    CreateBarcodeParams createBarcodeParams = new CreateBarcodeParams(booking.barcode, appSettings.getBookingBarcodeFormat(),
                            200,
                            200,
                            (int)getResources().getDimension(R.dimen.spacing_small));

                    CreateBarcodeImageTask createBarcodeTask = new CreateBarcodeImageTask(getResources(), this);
                    createBarcodeTask.execute(createBarcodeParams);

                    // The text is shown right away; the image is delivered later through
                    // onBarcodeImageTaskFinished.
                    mBarcodeText.setText(booking.barcode);
                }
            }
        }
    }

    @Override
    public void finish() {
        // In landscape, portrait is requested before finishing; in portrait the requested
        // orientation is left unchanged. This runs for every finish, including the one for a
        // missing booking id.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.finish();
    }

    @Override
    public void onBarcodeImageTaskFinished(Bitmap result) {
        // The task can report after the activity has begun finishing, and then the views are left
        // untouched. Otherwise the result is scaled to a square dimension resource with filter
        // false, so no bilinear smoothing blurs the barcode edges.
        if (!isFinishing()) {
            // Used for transition drawable
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, (int)getResources().getDimension(R.dimen.booking_qr_code_transition_size), (int)getResources().getDimension(R.dimen.booking_qr_code_transition_size), false);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.white));
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
            // Layer 0 is plain white and layer 1 the barcode; startTransition fades from the first
            // to the second.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {colorDrawable, bitmapDrawable});

            // With cross-fade on, the white layer fades out while the barcode fades in, instead of
            // staying drawn underneath.
            transitionDrawable.setCrossFadeEnabled(true);
            // The duration is the platform's short animation time, in milliseconds.
            transitionDrawable.startTransition(getResources().getInteger(android.R.integer.config_shortAnimTime));

            mBarcodeImage.setImageDrawable(transitionDrawable);
        }
    }
}
