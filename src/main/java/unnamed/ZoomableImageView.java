/*
 * Shows an image that can be panned with one finger and zoomed with a pinch, and reports taps in
 * drawable pixel coordinates. onMeasure fits and centres the drawable when the size changes at
 * zoom 1, the touch listener pans and detects taps, and ZoomScaleListener zooms through the same
 * shared fields. Each change goes through imageMatrix and is followed by clampTranslation to keep
 * the image edges in range.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    int viewWidth;
    int viewHeight;
    Matrix imageMatrix;
    float[] matrixValues;
    /**
     * 0 is idle, 1 a one-finger drag, 2 a pinch set by ZoomScaleListener.
     */
    int touchMode = 0;
    PointF touchStart = new PointF();
    PointF touchLast = new PointF();
    /**
     * Size of the drawable as fitted at zoom 1, set in onMeasure; multiplying by currentZoom gives
     * its on-screen size.
     */
    protected float imageWidth;
    protected float imageHeight;
    ScaleGestureDetector scaleDetector;
    Context context;

    OnTapListener tapListener;
    float minZoom = 1f;
    float maxZoom = 3f;
    float currentZoom = 1f;
    /**
     * Last nonzero measured size, so refitting happens only when the size actually changes.
     */
    int previousWidth;
    int previousHeight;

    public ZoomableImageView(Context context) {
        super(context);
        initView(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    private void initView(Context context) {
        super.setClickable(true);
        this.context = context;

        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));

        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // MATRIX scale type makes the ImageView draw with imageMatrix instead of fitting the
        // drawable itself.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int MIN_TOUCH_MOVEMENT = 10;

                // Fed every event first, so a pinch can switch touchMode to 2 before this event's
                // move is handled.
                scaleDetector.onTouchEvent(event);
                PointF currentPoint = new PointF(event.getX(), event.getY());

                switch(event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchMode = 1;
                        touchStart.set(currentPoint);
                        touchLast.set(currentPoint);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pan only while dragging, not while pinching
                        if(touchMode == 1) {
                            float deltaX = currentPoint.x - touchLast.x;
                            float deltaY = currentPoint.y - touchLast.y;
                            // Movement along an axis where the zoomed image fits the view is
                            // dropped.
                            float fixTransX = zeroIfFits(deltaX, viewWidth, imageWidth * currentZoom);
                            float fixTransY = zeroIfFits(deltaY, viewHeight, imageHeight * currentZoom);

                            imageMatrix.postTranslate(fixTransX, fixTransY);
                            clampTranslation();
                            touchLast.set(currentPoint.x, currentPoint.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release close to where the drag began counts as a tap
                        int xDiff = (int)Math.abs(currentPoint.x - touchStart.x);
                        int yDiff = (int)Math.abs(currentPoint.y - touchStart.y);
                        // Both offsets must stay under 10 pixels: a release 12 pixels right of the
                        // press is a drag, not a tap.
                        if(touchMode == 1 && xDiff < MIN_TOUCH_MOVEMENT && yDiff < MIN_TOUCH_MOVEMENT) {
                            if(tapListener != null) {
                                tapListener.onTap(mapToImagePoint(currentPoint.x, currentPoint.y));
                            }
                        }
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch ends the gesture, so the remaining finger
                        // cannot pan until a new press.
                        touchMode = 0;
                        break;
                }

                setImageMatrix(imageMatrix);
                invalidate();
                return true;
            }
        });
    }

    /**
     * Converts a view touch point to drawable pixels by undoing the matrix scale (values 0 and 4)
     * and translation (values 2 and 5), then clamping to the drawable bounds. Example: width 1000
     * at scale 0.5 gives ratio 2; a touch at x 100 with translation 20 maps to 200 - 40 = 160.
     */
    public PointF mapToImagePoint(float x, float y) {
        imageMatrix.getValues(matrixValues);
        float origW = getDrawable().getIntrinsicWidth();
        float origH = getDrawable().getIntrinsicHeight();

        float actW = matrixValues[0] * origW;
        float actH = matrixValues[4] * origH;

        float ratioW = origW / actW;
        float ratioH = origH / actH;

        x *= ratioW;
        y *= ratioH;

        // Both branches subtract translation times ratio, adding its magnitude when it is
        // negative.
        if(matrixValues[2] < 0)
            x += (Math.abs(matrixValues[2]) * ratioW);
        else
            x -= (matrixValues[2] * ratioW);

        if(matrixValues[5] < 0)
            y += (Math.abs(matrixValues[5]) * ratioH);
        else
            y -= (matrixValues[5] * ratioH);

        if(x < 0) x = 0;
        if(x > origW) x = origW;
        if(y < 0) y = 0;
        if(y > origH) y = origH;

        return new PointF((int)x, (int)y);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Reads the current translation and moves the image back inside the range getDeltaFix allows;
     * returns whether it moved.
     */
    boolean clampTranslation() {
        imageMatrix.getValues(matrixValues);
        float translationX = matrixValues[2];
        float translationY = matrixValues[5];
        float deltaX = getDeltaFix(translationX, viewWidth, imageWidth * currentZoom);
        float deltaY = getDeltaFix(translationY, viewHeight, imageHeight * currentZoom);

        boolean hasTranslated = true;

        if(deltaX == 0 && deltaY == 0) {
            hasTranslated = false;
        } else {
            imageMatrix.postTranslate(deltaX, deltaY);
        }

        return hasTranslated;
    }

    /**
     * Returns the shift that brings translation back into range: wider content may sit from
     * viewSize - contentSize up to 0, narrower content from 0 to the spare space. With view 1000
     * and content 1500, translation -600 gets +100 and 50 gets -50.
     */
    float getDeltaFix(float translation, float viewSize, float contentSize) {
        float minTranslation;
        float maxTranslation;

        if(contentSize <= viewSize) {
            minTranslation = 0;
            maxTranslation = viewSize - contentSize;
        } else {
            minTranslation = viewSize - contentSize;
            maxTranslation = 0;
        }

        float translationFix = 0f;
        if(translation < minTranslation) {
            translationFix = -translation + minTranslation;
        } else if(translation > maxTranslation) {
            translationFix = -translation + maxTranslation;
        }

        return translationFix;
    }

    float zeroIfFits(float fix, float viewSize, float contentSize) {
        if(contentSize <= viewSize) {
            return 0;
        } else {
            return fix;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Runs only when the size changed and both sides are nonzero; the new size is recorded
        // before any early return, so a missing drawable is not retried at this same size.
        if((previousWidth != viewWidth || previousHeight != viewHeight) && (viewWidth != 0 && viewHeight != 0)) {
            previousWidth = viewWidth;
            previousHeight = viewHeight;

            // Fits only while unzoomed, keeping a user's zoom across resizes. Example: view
            // 1080x1920 and image 2000x1000 give scale min(0.54, 1.92) = 0.54, a 1080x540 image
            // shifted down by (1920 - 540) / 2 = 690.
            if(currentZoom == 1f) {
                Drawable drawable = getDrawable();
                if(drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    return;
                }

                int imageX = drawable.getIntrinsicWidth();
                int imageY = drawable.getIntrinsicHeight();
                float scaleX = (float)viewWidth / (float)imageX;
                float scaleY = (float)viewHeight / (float)imageY;
                float scale = Math.min(scaleX, scaleY);
                imageMatrix.setScale(scale, scale);

                float redundantYSpace = (float)viewHeight - (scale * imageY);
                float redundantXSpace = (float)viewWidth - (scale * imageX);
                float halfVertSpace = redundantYSpace / 2f;
                float halfHorizSpace = redundantXSpace / 2f;
                imageMatrix.postTranslate(halfHorizSpace, halfVertSpace);

                // Equals the fitted drawable size, since the spare space was subtracted: 1080 by
                // 540 in the example.
                imageWidth = viewWidth - halfHorizSpace * 2f;
                imageHeight = viewHeight - halfVertSpace * 2f;

                setImageMatrix(imageMatrix);
            }

            clampTranslation();
        }
    }

}
