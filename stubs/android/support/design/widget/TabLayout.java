// Stand-in for the design library's TabLayout: a horizontal strip (child 0) of tabs, each an icon
// (child 0) and a title (child 1), made from a ViewPager's page titles; a tap shows that page.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;

    private final LinearLayout mStrip;
    private ViewPager mPager;
    private int mMode = MODE_FIXED;
    private int mGravity = GRAVITY_FILL;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this::select);
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    private void populate() {
        mStrip.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(getContext());
            icon.setVisibility(GONE);
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setAllCaps(true);
            title.setText(adapter.getPageTitle(i));
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mStrip.addView(tab);
        }
        applyMode();
        select(mPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            // Selection shows only as 0.6 alpha on the other tabs; the design library draws an
            // indicator under the selected tab instead.
            mStrip.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }

    public void setTabMode(int mode) {
        mMode = mode;
        applyMode();
    }

    public void setTabGravity(int gravity) {
        mGravity = gravity;
        applyMode();
    }

    /** Fixed tabs fill the width (equal shares with GRAVITY_FILL); scrollable ones keep their size. */
    private void applyMode() {
        boolean fill = mMode == MODE_FIXED && mGravity == GRAVITY_FILL;
        setFillViewport(mMode == MODE_FIXED);
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            mStrip.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(
                    fill ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, fill ? 1 : 0));
        }
    }
}
