package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatting;
import nz.co.garlerex.android.movie.abc.models.BookingConcession;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;

import unnamed.StringUtils;

/**
 * One food and drink line of a booking's details: "2 x Popcorn", its choices, the seats it goes
 * to and its comment, one per line, and its cost.
 */
public class BookingDetailConcessionViewModel {
    private final String title;
    private final String details;
    private final String price;

    public BookingDetailConcessionViewModel(BookingConcession concession, StringResources stringResources,
                                            CurrencyDisplayFormatting currencyDisplayFormatting, String cinemaId) {
        // The quantity comes first among the format arguments, then the description.
        title = stringResources.getString(R.string.concession_name_with_quantity, concession.quantityBooked,
                concession.description);
        List<String> lines = new ArrayList<>();
        if (!StringUtils.isEmpty(concession.summary)) {
            lines.add(concession.summary);
        }
        if (concession.deliverySeats != null) {
            for (DeliverySeat seat : concession.deliverySeats) {
                // One line per delivery seat, giving the row label and the seat label apart.
                lines.add(stringResources.getString(R.string.concession_delivery_label, seat.RowLabel, seat.SeatLabelExcludingRow));
            }
        }
        if (!StringUtils.isEmpty(concession.comment)) {
            lines.add(concession.comment);
        }
        // An empty summary or comment adds no line, so no blank lines appear among the rest.
        details = TextUtils.join("\n", lines);
        // A booking made here knows its line's cost; one from the server, its unit price and quantity.
        int costInCents = concession.costInCents != 0 ? concession.costInCents
                : concession.priceInCents * concession.quantityBooked;
        // A cost of exactly zero counts as unknown. For example, a unit price of 450 and a
        // quantity of 2 give 900 cents, formatted for the cinema id.
        price = currencyDisplayFormatting.formatCurrency(cinemaId, costInCents);
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getPrice() {
        return price;
    }
}
