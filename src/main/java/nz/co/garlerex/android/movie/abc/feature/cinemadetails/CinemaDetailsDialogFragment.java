/*
 * Builds a plain alert dialog describing one cinema, looked up by the id in the fragment's
 * arguments. Its members are injected at the start of onCreateDialog, before the service is first
 * used.
 */
package nz.co.garlerex.android.movie.abc.feature.cinemadetails;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * The address and phone number of the cinema named by the "cinemaId" argument.
 */
public class CinemaDetailsDialogFragment extends DialogFragment {
    public static final String TAG = "CinemaDetailsDialogFragment";

    @Inject
    private CinemaService cinemaService;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run first, because cinemaService stays null until it is injected.
        Injection.getInjector().injectMembers(this);
        Cinema cinema = cinemaService.getCinemaForId(getArguments().getString("cinemaId"));
        List<String> lines = new ArrayList<>();
        lines.add(cinema.getAddressesSingleLine());
        // A missing or empty phone number leaves the address as the only line of the message.
        if (!TextUtils.isEmpty(cinema.getPhoneNumber())) {
            lines.add(cinema.getPhoneNumber());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(cinema.getName())
                .setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
