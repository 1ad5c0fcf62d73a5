// Stand-in for the design library's CollapsingToolbarLayout: a FrameLayout that draws its title
// over its children at the bottom left, as the expanded layout does.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mTitle;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!TextUtils.isEmpty(mTitle)) {
            float margin = 16 * getResources().getDisplayMetrics().density;
            canvas.drawText(mTitle.toString(), margin, getHeight() - margin, mTitlePaint);
        }
    }
}
