/*
 * Hosts NormalComponent as a child fragment and passes the ConcessionEditRequest to it.
 * newInstance stores the request under the component's key, and the same arguments bundle is
 * handed on to the child.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.normal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragmentNoTitle;

public class NormalFragment extends VistaContentFragmentNoTitle {

    public static final String TAG = NormalFragment.class.getSimpleName();
    public static NormalFragment newInstance(final ConcessionEditRequest parameters) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(NormalComponent.EDIT_PARAMETERS_KEY, parameters);

        NormalFragment f = new NormalFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the child fragment manager already holds the component under TAG, so a
        // second copy is added only when none is found.
        if (getChildFragmentManager().findFragmentByTag(TAG) == null) {
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            final Fragment componentFragment = new NormalComponent();
            componentFragment.setArguments(getArguments());
            fragmentTransaction.replace(R.id.normal_component_holder, componentFragment, TAG);
            fragmentTransaction.commit();
        }
    }
}
