/*
 * Shows a barcode string as an image on a white background. The image is drawn again at the view's
 * new size each time that size changes.
 */
package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

import unnamed.BarcodeGenerator;

/**
 * A card showing a barcode drawn to the card's size.
 */
public class SimpleMembershipCardView extends ImageView {
    private final String barcode;
    private final BarcodeFormat barcodeFormat;

    public SimpleMembershipCardView(Context context, String barcode, BarcodeFormat barcodeFormat) {
        super(context);
        this.barcode = barcode;
        this.barcodeFormat = barcodeFormat;
        setBackgroundColor(Color.WHITE);
        // CENTER draws the bitmap without scaling it, which fits because the bitmap is made at the
        // view's own width and height.
        setScaleType(ScaleType.CENTER);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A zero width or height is skipped, so a bitmap is made only for a size that can hold
        // one.
        if (width > 0 && height > 0) {
            setImageBitmap(BarcodeGenerator.createBitmap(getResources(), barcode, barcodeFormat, width, height, 0));
        }
    }
}
