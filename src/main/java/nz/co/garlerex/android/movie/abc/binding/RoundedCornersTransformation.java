/*
 * Builds a copy of a bitmap with its right-hand corners rounded by the given radius, for Picasso
 * to apply while loading an image. transform paints the source through a clamped BitmapShader into
 * a new ARGB_8888 bitmap. key returns a string built from the radius and corner type, which
 * Picasso uses to tell transformed results apart in its cache.
 */
package nz.co.garlerex.android.movie.abc.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation that rounds the corners on one side of an image.
 */
public class RoundedCornersTransformation implements Transformation {

    public enum CornerType {
        RIGHT
    }

    private final int mRadius;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(int radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // RIGHT: round every corner, then square the left-hand ones off again.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // Repaints a strip on the left side, radius pixels wide but never wider than the image.
        // For example, with width 300 and radius 12 it covers x from 0 to 12, which squares off
        // both left corners.
        canvas.drawRect(0, 0, Math.min(mRadius, width), height, paint);
        // The new bitmap replaces the source, and Picasso's Transformation contract asks for the
        // source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "RoundedCornersTransformation(radius=" + mRadius + ", cornerType=" + mCornerType + ")";
    }
}
