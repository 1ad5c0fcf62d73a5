/*
 * Receives a tap position, which ZoomableImageView reports in drawable pixel coordinates.
 */
package unnamed;

import android.graphics.PointF;

public interface OnTapListener {
    public void onTap(PointF point);
}
