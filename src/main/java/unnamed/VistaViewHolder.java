package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The app's base holder for the rows of its RecyclerView adapters (VistaAdapter).
 */
public abstract class VistaViewHolder extends RecyclerView.ViewHolder {
    /**
     * itemView must not be null; RecyclerView.ViewHolder rejects null.
     */
    public VistaViewHolder(View itemView) {
        super(itemView);
    }
}
