package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

/**
 * Draws barcodes (CODE_128, CODE_39, QR_CODE and the other formats ZXing writes) as bitmaps.
 */
public final class BarcodeGenerator {

    private BarcodeGenerator() {
    }

    /**
     * Black bars on white, at least width by height pixels, with margin quiet-zone modules on
     * the sides; null when the text can't be written in the format.
     */
    public static Bitmap createBitmap(Resources resources, String text, BarcodeFormat format, int width, int height,
                                      int margin) {
        BitMatrix matrix;
        try {
            // The MARGIN hint sets the quiet zone in modules. The matrix can come back larger than
            // width by height when the content needs it.
            matrix = new MultiFormatWriter().encode(text, format, width, height,
                    Collections.singletonMap(EncodeHintType.MARGIN, margin));
        } catch (WriterException e) {
            Logger.log(e, "createBitmap");
            return null;
        }
        // getColor with a theme argument needs API level 23 or later.
        int black = resources.getColor(android.R.color.black, null);
        int white = resources.getColor(android.R.color.white, null);
        // One int per pixel, row by row: a 200 by 100 matrix needs 20,000 entries, each at index y
        // * width + x.
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? black : white;
            }
        }
        // ARGB_8888 keeps the colour ints exactly as given.
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
