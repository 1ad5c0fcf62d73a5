/*
 * Runs barcode drawing on a background thread through AsyncTask and hands the resulting bitmap to
 * the listener on the main thread. A caller builds a CreateBarcodeParams with the text, format,
 * size and margin, creates the task with resources and a listener, then executes it with those
 * params.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;

import unnamed.BarcodeGenerator;

/**
 * Draws a barcode off the main thread and hands the bitmap to the listener.
 */
public class CreateBarcodeImageTask extends AsyncTask<CreateBarcodeImageTask.CreateBarcodeParams, Void, Bitmap> {
    private final Resources resources;
    private final BarcodeImageTaskListener listener;

    public CreateBarcodeImageTask(Resources resources, BarcodeImageTaskListener listener) {
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(CreateBarcodeParams... params) {
        // Only the first params object is used. Executing with none throws
        // ArrayIndexOutOfBoundsException, and any extras are ignored.
        CreateBarcodeParams p = params[0];
        return BarcodeGenerator.createBitmap(resources, p.text, p.format, p.width, p.height, p.margin);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        listener.onBarcodeImageTaskFinished(result);
    }

    public interface BarcodeImageTaskListener {

        void onBarcodeImageTaskFinished(Bitmap result);
    }

    /**
     * Fields are package-private and final, so the values stay fixed for the background step to
     * read.
     */
    public static class CreateBarcodeParams {
        final String text;
        final BarcodeFormat format;
        final int width;
        final int height;
        final int margin;

        public CreateBarcodeParams(String text, BarcodeFormat format, int width, int height, int margin) {
            this.text = text;
            this.format = format;
            this.width = width;
            this.height = height;
            this.margin = margin;
        }
    }
}
