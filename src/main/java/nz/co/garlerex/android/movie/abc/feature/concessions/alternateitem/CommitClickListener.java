/*
 * Commits the component's selection and then finishes the hosting activity, so the update and its
 * event are posted before the screen closes.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    final AlternateItemsComponent component;

    CommitClickListener(AlternateItemsComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View v) {
        component.commit();
        component.getActivity().finish();
    }
}
