/*
 * Hosts the package editor by placing a PackageComponent as a child fragment in the content frame.
 * newInstance stores the ConcessionEditRequest in this fragment's arguments, and onActivityCreated
 * hands those same arguments to the child, which reads the request from them under
 * PackageComponent.EDIT_PARAMETERS_KEY.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.packageitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragmentNoTitle;

public class PackageFragment extends VistaContentFragmentNoTitle {
    public static final String TAG = PackageFragment.class.getSimpleName();

    public static PackageFragment newInstance(ConcessionEditRequest editParameters) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PackageComponent.EDIT_PARAMETERS_KEY, editParameters);
        PackageFragment fragment = new PackageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Fragment currentComponent = getChildFragmentManager().findFragmentByTag(TAG);
        // The child is looked up by tag first, so when the fragment is recreated along with a
        // restored child, a second one is not added.
        if (currentComponent == null)
        {
            // Setup first component
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            currentComponent = new PackageComponent();
            currentComponent.setArguments(getArguments());
            ft.replace(R.id.content_frame, currentComponent, TAG);

            ft.commit();
        }
    }
}
