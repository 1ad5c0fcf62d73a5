// Stand-in for the support library's Fragment: a platform fragment (Host) added by the platform
// FragmentManager runs the lifecycle and hands each step on to this fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private static final String CLASS = "support:class";
    private static final String ARGS = "support:args";

    Host mHost = new Host();

    public Fragment() {
        mHost.mFragment = this;
        Bundle hostArgs = new Bundle();
        hostArgs.putString(CLASS, getClass().getName());
        mHost.setArguments(hostArgs);
    }

    /**
     * Unlike the support Fragment, which throws IllegalStateException once the fragment is active,
     * this stub accepts arguments at any time and stores them in the Host's arguments.
     */
    public void setArguments(Bundle args) { mHost.getArguments().putBundle(ARGS, args); }

    public Bundle getArguments() { return mHost.getArguments().getBundle(ARGS); }

    public FragmentActivity getActivity() { return (FragmentActivity) mHost.getActivity(); }

    public Context getContext() { return mHost.getContext(); }

    public Resources getResources() { return mHost.getResources(); }

    public String getString(int resId) { return mHost.getString(resId); }

    public String getString(int resId, Object... formatArgs) { return mHost.getString(resId, formatArgs); }

    public View getView() { return mHost.getView(); }

    /**
     * Each call builds a new wrapper, so two results are never the same object, unlike the support
     * library's.
     */
    public FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = mHost.getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    public FragmentManager getChildFragmentManager() { return new FragmentManager(mHost.getChildFragmentManager()); }

    public void startActivity(Intent intent) { mHost.startActivity(intent); }

    public void startActivityForResult(Intent intent, int requestCode) { mHost.startActivityForResult(intent, requestCode); }

    // Lifecycle steps, called by the Host after the platform's own work.
    public void onCreate(Bundle savedInstanceState) {}
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onActivityCreated(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroyView() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** The platform fragment that the platform FragmentManager adds, shows and restores. */
    public static class Host extends android.app.DialogFragment {
        Fragment mFragment;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mFragment == null) { // re-created by the platform from saved state
                try {
                    mFragment = (Fragment) Class.forName(getArguments().getString(CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                mFragment.mHost = this;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!(mFragment instanceof DialogFragment)) {
                setShowsDialog(false);
            }
            mFragment.onCreate(savedInstanceState);
        }

        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            return ((DialogFragment) mFragment).onCreateDialog(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() { super.onStart(); mFragment.onStart(); }

        @Override
        public void onResume() { super.onResume(); mFragment.onResume(); }

        @Override
        public void onPause() { super.onPause(); mFragment.onPause(); }

        @Override
        public void onStop() { super.onStop(); mFragment.onStop(); }

        @Override
        public void onDestroyView() { super.onDestroyView(); mFragment.onDestroyView(); }

        @Override
        public void onDestroy() { super.onDestroy(); mFragment.onDestroy(); }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mFragment.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            super.onDismiss(dialog);
            ((DialogFragment) mFragment).onDismiss(dialog);
        }
    }
}
