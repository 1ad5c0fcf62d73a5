package nz.co.garlerex.android.movie.abc.adapters.decorators.sections;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list whose rows fall into sections: rows with the same section id share one section header.
 */
public interface ISectionedListAdapter<VH extends RecyclerView.ViewHolder> {

    VH onCreateSectionViewHolder(ViewGroup parent);

    void onBindSectionViewHolder(VH holder, int position);

    /**
     * RecyclerView.NO_ID gives the row no header. The position is an adapter row position, not a
     * section index.
     */
    long getSectionId(int position);
}
