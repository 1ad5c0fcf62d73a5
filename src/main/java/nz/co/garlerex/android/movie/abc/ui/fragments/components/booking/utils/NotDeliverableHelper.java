package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

import com.google.inject.Inject;

/**
 * Says that food cannot be brought to the seats at a session, and offers picking it up instead.
 */
public class NotDeliverableHelper {
    private final IDateFormatProvider dateFormatProvider;

    @Inject
    public NotDeliverableHelper(IDateFormatProvider dateFormatProvider) {
        this.dateFormatProvider = dateFormatProvider;
    }

    /**
     * @param onPickUp told when the user chooses to pick the food up
     */
    public void showMessage(Context context, SessionItemModel session, DialogInterface.OnClickListener onPickUp) {
        // The message embeds the session's start time, which must be set. Cancel only dismisses
        // the dialog; only the pick up button calls onPickUp.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.not_deliverable_message, dateFormatProvider.shortTime(session.session.getShowtime())))
                .setPositiveButton(R.string.not_deliverable_pick_up, onPickUp)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
