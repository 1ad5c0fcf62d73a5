package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.content.Context;
import android.widget.ArrayAdapter;

import nz.co.garlerex.android.movie.abc.R;

/**
 * Quantity choices for the concession spinners, where position n stands for quantity n.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The labels for quantities 0 to maxQuantity: the localised R.array.quantities, then plain
     * numbers past its end.
     */
    public static CharSequence[] getArray(int maxQuantity, Context context) {
        String[] labels = context.getResources().getStringArray(R.array.quantities);
        // The array has one extra slot for quantity 0: maxQuantity 5 gives positions 0 to 5. A
        // value below -1 throws NegativeArraySizeException.
        CharSequence[] quantities = new CharSequence[maxQuantity + 1];
        for (int i = 0; i <= maxQuantity; i++) {
            // With 4 localised labels and maxQuantity 6, positions 4 to 6 show "4", "5" and "6".
            quantities[i] = i < labels.length ? labels[i] : String.valueOf(i);
        }
        return quantities;
    }

    public static ArrayAdapter<CharSequence> getArrayAdapter(CharSequence[] quantities, Context context) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, R.layout.i_spinner_multiline, quantities);
        // The closed spinner and its drop-down use the same layout, so long labels wrap in both.
        adapter.setDropDownViewResource(R.layout.i_spinner_multiline);
        return adapter;
    }
}
