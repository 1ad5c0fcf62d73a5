// Stand-in for the support library's FragmentManager: wraps the platform one, which holds each
// support fragment's Host.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) { mManager = manager; }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(mManager.beginTransaction()); }

    public Fragment findFragmentByTag(String tag) { return unwrap(mManager.findFragmentByTag(tag)); }

    public Fragment findFragmentById(int id) { return unwrap(mManager.findFragmentById(id)); }

    public int getBackStackEntryCount() { return mManager.getBackStackEntryCount(); }

    /**
     * Returns the platform BackStackEntry type, not the support library's
     * FragmentManager.BackStackEntry.
     */
    public android.app.FragmentManager.BackStackEntry getBackStackEntryAt(int index) { return mManager.getBackStackEntryAt(index); }

    private static Fragment unwrap(android.app.Fragment fragment) {
        return fragment instanceof Fragment.Host ? ((Fragment.Host) fragment).mFragment : null;
    }
}
