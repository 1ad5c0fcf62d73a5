/*
 * Shows a seating plan in a zoomable view and paints seat overlays onto a mutable copy of the base
 * bitmap, so the base stays untouched and overlays can be redrawn from it. setBaseImage stores and
 * shows the base, and applyOverlays replaces what is displayed with a fresh copy carrying every
 * overlay. recycleDisplayedBitmap frees the copy on screen, both before a new one is made and when
 * the view leaves its window.
 */
package nz.co.garlerex.android.framework.ui.seating.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;

import unnamed.SeatViewModel;
import unnamed.ZoomableImageView;

public class SeatingImageView extends ZoomableImageView {

    public SeatingImageView(Context context) {
        super(context);
    }

    public SeatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap baseImage;
    private boolean overlaid;

    public void setBaseImage(final Bitmap bitmap)
    {
        baseImage = bitmap;
        setImageBitmap(baseImage);
        overlaid = false;
    }

    public void applyOverlays(final ArrayList<SeatViewModel> overlays)
    {
        // Nothing is drawn without a live, unrecycled base image, or while isOverlaid reports
        // true.
        if (baseImage != null && !baseImage.isRecycled() && !isOverlaid()) {
            // Freeing the old copy first keeps at most one derived bitmap alive across repeated
            // calls.
            recycleDisplayedBitmap();

            // A mutable copy: a Canvas can draw only on a mutable bitmap.
            Bitmap bitmap = baseImage.copy(baseImage.getConfig(), true);

            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);

                // Overlays draw in list order, so later ones paint over earlier ones.
                for (SeatViewModel overlay : overlays) {
                    overlay.draw(canvas);
                }

                setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleDisplayedBitmap();
    }

    public boolean isOverlaid() {
        return overlaid;
    }

    private void recycleDisplayedBitmap() {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            // The view lets go of the drawable before its bitmap is recycled, so it never draws a
            // recycled bitmap.
            setImageBitmap(null);

            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

            // The base image is kept; only derived bitmaps are recycled.
            if (bitmap != baseImage) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                System.gc();
            }
        }
    }
}
