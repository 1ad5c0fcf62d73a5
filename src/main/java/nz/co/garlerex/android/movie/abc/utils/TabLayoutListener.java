/*
 * Picks the tab mode of a concession TabLayout once the layout pass has happened. If the adapter's
 * total tab width, measured with the first tab's title view, fits within the screen width, tabs
 * are fixed and fill the bar; otherwise they scroll. The listener removes itself on its first
 * call, so it acts once per registration.
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionPagerAdapter;

import timber.log.Timber;

final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TabLayout tabLayout;
    final ConcessionPagerAdapter pagerAdapter;
    final DisplayMetrics displayMetrics;

    TabLayoutListener(TabLayout tabLayout, ConcessionPagerAdapter pagerAdapter, DisplayMetrics
            displayMetrics) {
        this.tabLayout = tabLayout;
        this.pagerAdapter = pagerAdapter;
        this.displayMetrics = displayMetrics;
    }

    @Override
    public void onGlobalLayout() {
        tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Walks TabLayout's own child views: child 0 is the tab strip, each tab is a LinearLayout,
        // and child 1 of a tab is taken as its title TextView.
        LinearLayout slidingTabStrip = (LinearLayout)tabLayout.getChildAt(0);
        LinearLayout firstTab = (LinearLayout) slidingTabStrip.getChildAt(0);
        TextView tabMainTiteView = (TextView) firstTab.getChildAt(1);

        int totalTabPaddingPlusWidth = pagerAdapter.getTotalTextSize(tabMainTiteView);
        Timber.d("adjustTabLayoutBounds --> totalTabPaddingPlusWidth(%d)", totalTabPaddingPlusWidth);
        // Example: a total of 1000 px on a screen 1080 px wide gives fixed tabs; a total of 1200
        // px gives scrolling tabs.
        if (totalTabPaddingPlusWidth <= displayMetrics.widthPixels) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        @SuppressLint("WrongConstant")
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Once the mode is chosen, the TabLayout gets new LinearLayout params with match-parent
        // width and wrap-content height.
        tabLayout.setLayoutParams(layout);
    }
}
