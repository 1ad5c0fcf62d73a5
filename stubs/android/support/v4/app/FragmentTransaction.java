// Stand-in for the support library's FragmentTransaction: wraps a platform transaction and hands
// it each support fragment's Host.
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction mTransaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) { mTransaction = transaction; }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mTransaction.replace(containerViewId, fragment.mHost, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mTransaction.remove(fragment.mHost);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mTransaction.addToBackStack(name);
        return this;
    }

    public int commit() { return mTransaction.commit(); }
}
