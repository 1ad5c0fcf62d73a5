/*
 * Shows a booking's linear barcode, CODE_128 or CODE_39 only, as configured in AppSettings.
 * onCreate checks the format, reads the booking id from the intent and loads the booking through
 * BookingService. It then starts CreateBarcodeImageTask at half the target dimensions, with this
 * activity as listener. onBarcodeImageTaskFinished scales the bitmap back up to the full dimension
 * resources and cross-fades it in over white. finish requests portrait when leaving from
 * landscape, as the QR code screen does.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.google.zxing.BarcodeFormat;
import com.google.inject.Inject;
import unnamed.StringUtils;

public class BookingDetailsBarcodeActivity extends Activity implements BarcodeImageTaskListener {
    /**
     * Factor applied to the target dimensions when the bitmap is generated; since the result is
     * later scaled to full size, at 0.5 each generated pixel becomes roughly a 2 by 2 block.
     */
    private static final float INITIAL_BITMAP_DIMENSIONS_SCALE = .5f;
    private ImageView mBarcodeImage;
    private TextView mBarcodeText;
    private TextView mDonetext;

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
        Intent intent = new Intent(context, BookingDetailsBarcodeActivity.class);
        intent.putExtra(BOOKING_ID, bookingId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injection.getInjector().injectMembers(this);

        if (!isFinishing()) {

            BarcodeFormat barcodeFormat = appSettings.getBookingBarcodeFormat();
            // Only the two one-dimensional formats pass; any other configured format, QR_CODE for
            // example, ends in the exception below.
            boolean validFormat = barcodeFormat == BarcodeFormat.CODE_128 || barcodeFormat == BarcodeFormat.CODE_39;

            if (validFormat) {
                setContentView(R.layout.activity_booking_detail_barcode);

                String bookingId = getIntent().getStringExtra(BOOKING_ID);
                // A missing id finishes the activity at once, after the layout is set but before
                // any view is wired or task started.
                if (StringUtils.isEmpty(bookingId)) {
                    this.finish();
                } else {
                    mBarcodeImage = (ImageView) findViewById(R.id.barcode_image);
                    mBarcodeText = (TextView) findViewById(R.id.barcode_text);
                    mDonetext = (TextView) findViewById(R.id.done_text);
                    mDonetext.setOnClickListener(new BarcodeDoneClickListener(this));

                    Booking booking = mBookingService.getBookingDetailsForId(bookingId);
                    if (!StringUtils.isEmpty(booking.barcode)) {
                        // Rounded to whole pixels: a 301 px width dimension gives
                        // Math.round(150.5) = 151, and a 300 px one gives 150.
                        int barcodeWidth = Math.round(getResources().getDimension(R.dimen.ticketing_barcode_image_width) * INITIAL_BITMAP_DIMENSIONS_SCALE);
                        int barcodeHeight = Math.round(getResources().getDimension(R.dimen.ticketing_barcode_image_height) * INITIAL_BITMAP_DIMENSIONS_SCALE);

                        // The fifth argument here is Color.WHITE; the format is read from
                        // AppSettings again rather than reusing barcodeFormat.
                        CreateBarcodeParams createBarcodeParams = new CreateBarcodeParams(booking.barcode, appSettings.getBookingBarcodeFormat(),
                                barcodeWidth,
                                barcodeHeight,
                                Color.WHITE);

                        CreateBarcodeImageTask createBarcodeTask = new CreateBarcodeImageTask(getResources(), this);
                        createBarcodeTask.execute(createBarcodeParams);

                        mBarcodeText.setText(booking.barcode);
                    }
                }
            }
            else {
                // Thrown from onCreate before any layout is set, so the activity fails to start
                // with an unsupported format.
                throw new IllegalStateException("Class used to display code_39 and code_128 barcodes only");
            }
        }
    }

    @Override
    public void finish() {
        // In landscape, portrait is requested before finishing; in portrait the requested
        // orientation is left unchanged.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.finish();
    }

    @Override
    public void onBarcodeImageTaskFinished(Bitmap result) {
        // Skips the view update when the result arrives after the activity has begun finishing.
        // Otherwise the half-size bitmap is stretched to the full width and height dimensions with
        // filter false, so a 150 px wide bitmap becomes 300 px with hard-edged bars.
        if (!isFinishing()) {
            // Used for transition drawable
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, (int)getResources().getDimension(R.dimen.ticketing_barcode_image_width), (int)getResources().getDimension(R.dimen.ticketing_barcode_image_height), false);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.white));
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
            // Layer 0 is plain white and layer 1 the barcode; with cross-fade on, white fades out
            // as the barcode fades in.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {colorDrawable, bitmapDrawable});

            transitionDrawable.setCrossFadeEnabled(true);
            // The duration is the platform's short animation time, in milliseconds.
            transitionDrawable.startTransition(getResources().getInteger(android.R.integer.config_shortAnimTime));

            mBarcodeImage.setImageDrawable(transitionDrawable);
        }
    }
}
