/*
 * Host fragment that carries a ConcessionEditRequest in its arguments and places a
 * ModifierComponent in its content area. It passes on the same arguments, so the component can
 * read the request under EDIT_PARAMETERS_KEY.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.modifier;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragmentNoTitle;

public class ModifierFragment extends VistaContentFragmentNoTitle {
    public static final String TAG = ModifierFragment.class.getSimpleName();

    public static ModifierFragment newInstance(ConcessionEditRequest editParameters) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ModifierComponent.EDIT_PARAMETERS_KEY, editParameters);

        ModifierFragment fragment = new ModifierFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tag check stops a second component from being added when the child fragment manager
        // already holds one, such as after the fragment is recreated.
        if (getChildFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            Fragment component = new ModifierComponent();
            component.setArguments(this.getArguments());
            transaction.replace(R.id.content, component, TAG);
            transaction.commit();
        }
    }
}
