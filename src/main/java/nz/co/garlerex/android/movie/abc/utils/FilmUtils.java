/*
 * Shows a reminder dialog about 3D glasses for the order's session. Whether it appears depends on
 * a settings flag, a prompted flag kept in the order state, and whether the session's attributes
 * contain "3D".
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.app.Activity;
import android.app.AlertDialog;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.FilmService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.models.Film;

public class FilmUtils {

    /**
     * Reminds the customer to bring 3D glasses when the order's session is in 3D, once per order
     * and only if the settings ask for it.
     */
    public static void show3DGlassesMessageIfApplicable(Activity activity, FilmService filmService, OrderState orderState,
                                                        SessionData sessionData, UiFlowSettings uiFlowSettings) {
        // The prompted flag may have no value yet. Boolean.TRUE.equals treats that null as not yet
        // prompted, where unboxing it would throw.
        if (!uiFlowSettings.getShow3DGlassesMessage() || Boolean.TRUE.equals(orderState.prompted3DGlassesAlready().getValue())) {
            return;
        }

        if (SessionUtils.doesSessionAttributesContainString(
                sessionData.getSessionForId(orderState.getIndexingSessionId().getValue()), "3D")) {
            // The flag is set before the dialog is shown, so later calls for the same order return
            // early, even after the dialog is dismissed.
            orderState.prompted3DGlassesAlready().setValue(true);
            // A film the service cannot find gives an empty title in the message instead of
            // failing.
            Film film = filmService.getFilmForId(orderState.getFilmId().getValue());
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.three_d_glasses_message, film == null ? "" : film.getTitle()))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
