// Stand-in for the support library's PagerAdapter: supplies a ViewPager's pages and tab titles.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public CharSequence getPageTitle(int position) { return null; }

    /** Called by the ViewPager when it saves its state; nothing to keep unless overridden. */
    public Parcelable saveState() { return null; }

    /** Called by the ViewPager with what saveState returned. */
    public void restoreState(Parcelable state, ClassLoader loader) {}

    /** The ViewPager and its TabLayout observe the adapter to follow notifyDataSetChanged. */
    public void registerDataSetObserver(DataSetObserver observer) { mObservable.registerObserver(observer); }

    public void notifyDataSetChanged() { mObservable.notifyChanged(); }
}
