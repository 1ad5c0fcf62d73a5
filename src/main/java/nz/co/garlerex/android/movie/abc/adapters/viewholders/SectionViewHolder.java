/*
 * Inflates the section divider layout through its data binding and puts a title in it.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.databinding.ListSectionDividerBinding;

/**
 * A section header row with its title.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {
    private final ListSectionDividerBinding binding;

    private SectionViewHolder(ListSectionDividerBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static SectionViewHolder create(ViewGroup parent) {
        return new SectionViewHolder(ListSectionDividerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void bind(String title) {
        binding.setTitle(title);
        // Applies the title now rather than on the next frame, so the view already has its text
        // when it is measured or drawn.
        binding.executePendingBindings();
    }
}
