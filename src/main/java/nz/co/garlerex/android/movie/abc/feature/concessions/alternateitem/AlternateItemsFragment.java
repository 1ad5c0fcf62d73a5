/*
 * A thin container that carries a ConcessionEditRequest in its arguments and places one
 * AlternateItemsComponent inside itself, passing on the same arguments so the component can read
 * the request under EDIT_PARAMETERS_KEY.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragmentNoTitle;

public class AlternateItemsFragment extends VistaContentFragmentNoTitle {
    public static final String TAG = AlternateItemsFragment.class.getSimpleName();

    public static AlternateItemsFragment newInstance(ConcessionEditRequest requestParams) {
        Bundle args = new Bundle();
        args.putSerializable(AlternateItemsComponent.EDIT_PARAMETERS_KEY, requestParams);

        AlternateItemsFragment fragment = new AlternateItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Child fragments are restored when the screen is recreated, so the component is added
        // only when none with this tag exists yet; otherwise a second copy would be placed in the
        // view.
        if (getChildFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment cmp = new AlternateItemsComponent();
            cmp.setArguments(getArguments());
            ft.replace(R.id.mainview, cmp, TAG);
            ft.commit();
        }
    }
}
