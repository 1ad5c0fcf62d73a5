/*
 * Holds the advance-booking row's text view, looked up once by R.id.advance_message, and sets its
 * text when the adapter binds an advance-sales message.
 */
package nz.co.garlerex.android.movie.abc.adapters;

import android.view.View;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.VistaViewHolder;

class AdvanceBookingMessage extends VistaViewHolder {
    final TextView advanceMessage;

    AdvanceBookingMessage(View v) {
        super(v);
        advanceMessage = (TextView) v.findViewById(R.id.advance_message);
    }

    void bindAdvanceMessage(String message) {
        advanceMessage.setText(message);
    }
}
