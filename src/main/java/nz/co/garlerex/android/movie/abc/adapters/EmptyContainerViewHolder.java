/*
 * Holder for the empty-message footer. getBinding recovers the data binding attached to itemView
 * so the adapter can set its model.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;

import android.databinding.DataBindingUtil;
import unnamed.VistaViewHolder;
import android.databinding.ViewDataBinding;

class EmptyContainerViewHolder extends VistaViewHolder {
    EmptyContainerViewHolder(View v) {
        super(v);
    }

    public ViewDataBinding getBinding() {
        return DataBindingUtil.getBinding(itemView);
    }
}
