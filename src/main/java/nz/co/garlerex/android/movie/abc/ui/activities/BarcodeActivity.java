/*
 * Displays a barcode and its text. startNewInstance puts the text and the ZXing format into the
 * intent. onCreate reads both back, shows the text through a formatted string resource and adds a
 * SimpleMembershipCardView built from them to the container.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.ui.views.SimpleMembershipCardView;

import com.google.zxing.BarcodeFormat;

/**
 * Shows the barcode and its text passed in through the intent extras.
 */
public class BarcodeActivity extends Activity {
    /**
     * Private keys, so startNewInstance is the way to build an intent this screen can read.
     */
    private final static String EXTRA_BARCODE_STRING = "barcode_string";
    private final static String EXTRA_BARCODE_FORMAT = "barcode_format";

    public static void startNewInstance(Context context, String barcodeText, BarcodeFormat barcodeFormat) {
        Intent intent = new Intent(context, BarcodeActivity.class);
        intent.putExtra(EXTRA_BARCODE_STRING, barcodeText);
        // BarcodeFormat is an enum and therefore Serializable; it travels as a serializable extra
        // and is cast back when read.
        intent.putExtra(EXTRA_BARCODE_FORMAT, barcodeFormat);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing is set up if the activity is already finishing.
        if (!isFinishing()) {
            setContentView(R.layout.activity_show_barcode);

            Intent intent = getIntent();
            String barcodeString = intent.getStringExtra(EXTRA_BARCODE_STRING);
            BarcodeFormat barcodeFormat = (BarcodeFormat) intent.getSerializableExtra(EXTRA_BARCODE_FORMAT);

            TextView barcodeText = ((TextView)findViewById(R.id.show_barcode_barcode_text));
            barcodeText.setText(getString(R.string.app_barcode_text, barcodeString));

            ViewGroup barcodeContainer = (ViewGroup) findViewById(R.id.show_barcode_barcode_container);

            SimpleMembershipCardView barcodeImage = new SimpleMembershipCardView(this, barcodeString, barcodeFormat);
            // MATCH_PARENT on both axes makes the barcode view fill its container.
            barcodeContainer.addView(barcodeImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }
}
