// Stand-in for the support library's ViewPager: shows the adapter's current page, made with
// instantiateItem; setCurrentItem (or a tab of its TabLayout) switches pages, without swiping.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /**
     * This interface has only onPageSelected; the support interface also declares onPageScrolled
     * and onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurrentItem;
    private Object mPage;
    private int mPagePosition;

    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                dataSetChanged();
            }
        });
        dataSetChanged();
    }

    public PagerAdapter getAdapter() { return mAdapter; }

    public void addOnPageChangeListener(OnPageChangeListener listener) { mListeners.add(listener); }

    public int getCurrentItem() { return mCurrentItem; }

    public void setCurrentItem(int item) {
        if (item != mCurrentItem) {
            mCurrentItem = item;
            showPage(item);
            for (OnPageChangeListener listener : mListeners) {
                listener.onPageSelected(item);
            }
        }
    }

    /** Keeps the shown page, as the default unchanged item position asks; a first page appears. */
    private void dataSetChanged() {
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, mAdapter.getCount() - 1));
        if (mPage == null || mPagePosition >= mAdapter.getCount()) {
            showPage(mCurrentItem);
        }
    }

    /** Destroys the shown page and instantiates the one at position, if the adapter has it. */
    private void showPage(int position) {
        // Just one page exists at a time, whereas the support ViewPager also keeps the
        // neighbouring pages, one on each side by default.
        if (mPage != null) {
            mAdapter.destroyItem(this, mPagePosition, mPage);
            mPage = null;
        }
        if (position >= 0 && position < mAdapter.getCount()) {
            mPage = mAdapter.instantiateItem(this, position);
            mPagePosition = position;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("item", mCurrentItem);
        state.putParcelable("adapter", mAdapter == null ? null : mAdapter.saveState());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable saved) {
        Bundle state = (Bundle) saved;
        super.onRestoreInstanceState(state.getParcelable("super"));
        // With no adapter, the saved item and adapter state are dropped; the support ViewPager
        // keeps them until setAdapter.
        if (mAdapter != null) {
            mAdapter.restoreState(state.getParcelable("adapter"), getClass().getClassLoader());
            setCurrentItem(state.getInt("item"));
        }
    }
}
