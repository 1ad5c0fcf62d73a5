/*
 * Builds display text for a booking's tickets: one line per ticket entry, joined by a separator
 * the caller gives, and a total price in cents formatted through CurrencyDisplayFormatting. The
 * plain total is the fee variant with a fee of zero, so both share one summing loop. The
 * VistaApplication overload wraps the application in AppStringResources and delegates.
 */
package nz.co.garlerex.android.movie.abc.formatting;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.feature.application.AppStringResources;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.models.Ticket;

/**
 * Texts for the tickets of a booking.
 */
public class TicketDisplayFormatting {

    /**
     * One line per ticket type, e.g. "2 x Adult".
     */
    public static String getTicketListForDisplay(StringResources stringResources, List<Ticket> tickets, String separator) {
        List<String> lines = new ArrayList<>();
        for (Ticket ticket : tickets) {
            // Each Ticket entry gives its own line; entries are not merged, so two entries of the
            // same type give two lines. An empty list gives "".
            lines.add(stringResources.getString(R.string.ticket_count_and_type, ticket.ticketCount, ticket.description));
        }
        return TextUtils.join(separator, lines);
    }

    public static String getTicketListForDisplay(VistaApplication application, List<Ticket> tickets, String separator) {
        return getTicketListForDisplay(new AppStringResources(application), tickets, separator);
    }

    /**
     * The price of all the tickets; no tickets cost nothing.
     */
    public static String getTotalTicketPrice(List<Ticket> tickets, CurrencyDisplayFormatting currencyDisplayFormatting, String cinemaId) {
        return getTotalTicketPriceWithBookingOrServiceFee(tickets, currencyDisplayFormatting, cinemaId, 0);
    }

    public static String getTotalTicketPriceWithBookingOrServiceFee(List<Ticket> tickets, CurrencyDisplayFormatting currencyDisplayFormatting,
                                                                    String cinemaId, int feeInCents) {
        // Starting from the fee counts it once for the whole booking, not once per ticket.
        int totalInCents = feeInCents;
        // Null tickets give just the fee, e.g. 0 for getTotalTicketPrice.
        if (tickets != null) {
            for (Ticket ticket : tickets) {
                // For example, 2 tickets at 1250 and 1 at 900 with a fee of 150 give 150 + 2500 +
                // 900 = 3550 cents, shown as 35.50 in the settings' currency.
                totalInCents += ticket.priceInCents * ticket.ticketCount;
            }
        }
        return currencyDisplayFormatting.formatCurrency(cinemaId, totalInCents);
    }
}
