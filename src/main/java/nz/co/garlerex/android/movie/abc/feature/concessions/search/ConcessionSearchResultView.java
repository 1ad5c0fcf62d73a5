/*
 * A FrameLayout holding one inflated data-binding layout. populateModel gives the binding both the
 * row's model and the events that its taps call.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import nz.co.garlerex.android.movie.abc.databinding.ConcessionSearchResultViewBinding;

/**
 * One search result row.
 */
public class ConcessionSearchResultView extends FrameLayout {
    private final ConcessionSearchResultViewBinding binding;

    public ConcessionSearchResultView(Context context) {
        super(context);
        binding = ConcessionSearchResultViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void populateModel(ConcessionSearchResultModel model, ConcessionSearchResultEvents events) {
        binding.setModel(model);
        // The layout's click bindings call these events, so a row drawn without them has no tap
        // handling.
        binding.setEvents(events);
    }
}
