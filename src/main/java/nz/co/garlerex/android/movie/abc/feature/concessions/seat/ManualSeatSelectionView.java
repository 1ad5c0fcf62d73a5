/*
 * A compound view for typing a row label and a seat label by hand, backed by a data-bound layout.
 * Every constructor inflates that layout into the view itself. The caller must then hand over a
 * view model through setModelAndEventsListener. When the keyboard's Done key is pressed in either
 * field, the view asks that model to apply the entered seat.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.databinding.ManualSeatInputBinding;

public class ManualSeatSelectionView
        extends LinearLayout
{
    private ManualSeatInputBinding binding;

    public ManualSeatSelectionView(Context context)
    {
        super(context);
        init();
    }

    public ManualSeatSelectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ManualSeatSelectionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManualSeatSelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from all four constructors, so the binding exists however the view is created,
     * whether from XML or from code.
     */
    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the inflated fields become children of this LinearLayout.
        binding = ManualSeatInputBinding.inflate(inflater, this, true);
    }

    /**
     * Must be called before the fields are used, since it sets both the editor listener and the
     * bound model.
     */
    public void setModelAndEventsListener(final ManualSeatSelectionViewModel model)
    {
        final EditText row = binding.manualSeatInputEdittextRow;
        final EditText seat = binding.manualSeatInputEdittextSeat;
        // One listener is shared by both fields, so pressing Done in either the row or the seat
        // field triggers the same change.
        final TextView.OnEditorActionListener doneActionListener = new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    boolean handled = model.triggerChange();
                    // The keyboard is hidden only when the model reports the change as handled.
                    // Otherwise it stays open so the entry can be corrected.
                    if (handled)
                    {
                        ((InputMethodManager) ManualSeatSelectionView.this
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(row.getWindowToken(), 0);
                        return true;
                    }
                }

                // Returning false lets the field's default editor action run for keys other than
                // Done and for rejected entries.
                return false;
            }
        };

        row.setOnEditorActionListener(doneActionListener);
        seat.setOnEditorActionListener(doneActionListener);

        binding.setModel(model);
    }
}
