/*
 * Handles pinch gestures for a ZoomableImageView, writing the view's touch mode, zoom level and
 * image matrix directly.
 */
package unnamed;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomableImageView view;

    ZoomScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Mode 2 marks a pinch, which stops the view's move handler from panning.
        view.touchMode = 2;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float prevScale = view.currentZoom;
        view.currentZoom *= scaleFactor;

        if(view.currentZoom > view.maxZoom) {
            view.currentZoom = view.maxZoom;
            // Rescales the factor so the matrix lands exactly on the limit: from 2.5 with factor
            // 1.5, zoom caps at 3 and the factor becomes 1.2.
            scaleFactor = view.maxZoom / prevScale;
        } else if(view.currentZoom < view.minZoom) {
            view.currentZoom = view.minZoom;
            scaleFactor = view.minZoom / prevScale;
        }

        float focusX;
        float focusY;
        // While the zoomed image fits the view in either direction, scale about the view's centre
        // instead of the fingers.
        if(view.imageWidth * view.currentZoom <= view.viewWidth || view.imageHeight * view.currentZoom <= view.viewHeight) {
            focusX = view.viewWidth / 2;
            focusY = view.viewHeight / 2;
        } else {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
        }

        view.imageMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        view.clampTranslation();

        return true;
    }
}
