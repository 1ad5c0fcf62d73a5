/*
 * A FrameLayout that inflates its data-binding layout into itself when built. It then shows
 * whatever header model populateModel hands to the binding.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import nz.co.garlerex.android.movie.abc.databinding.ConcessionSearchResultHeaderViewBinding;

/**
 * A subheader between groups of search results.
 */
public class ConcessionSearchResultHeaderView extends FrameLayout {
    private final ConcessionSearchResultHeaderViewBinding binding;

    public ConcessionSearchResultHeaderView(Context context) {
        super(context);
        // attachToRoot is true, so the inflated layout becomes this frame's child at once.
        binding = ConcessionSearchResultHeaderViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void populateModel(ConcessionSearchResultHeaderModel model) {
        binding.setModel(model);
    }
}
