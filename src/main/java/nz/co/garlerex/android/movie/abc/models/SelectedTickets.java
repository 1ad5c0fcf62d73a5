package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.framework.model.SessionTicketType;
import unnamed.TicketDiscount;

/**
 * The tickets chosen for the order, by ticket type code, with the discounts and voucher pins
 * entered for them.
 */
public class SelectedTickets {
    /**
     * LinkedHashMap keeps ticket types in the order they were first added, so the order totals
     * walk them in that order.
     */
    private final Map<String, TicketTracker> selectedTickets = new LinkedHashMap<>();
    private final List<TicketDiscount> discounts = new ArrayList<>();
    private final List<String> storedVoucherPins = new ArrayList<>();

    /**
     * Returns the live map; changes to it change the selection.
     */
    public Map<String, TicketTracker> getSelectedTickets() {
        return selectedTickets;
    }

    public List<TicketDiscount> getDiscounts() {
        return discounts;
    }

    /**
     * Drops every ticket and the discounts that applied to them.
     */
    public void removeAllTickets() {
        selectedTickets.clear();
        // Discounts go with the tickets. Voucher pins stay until clearStoredVoucherPins.
        discounts.clear();
    }

    public void clearStoredVoucherPins() {
        storedVoucherPins.clear();
    }

    /**
     * How many tickets of one ticket type are chosen.
     */
    public static class TicketTracker {
        private final SessionTicketType type;
        /**
         * The count cannot change; a new count needs a new tracker.
         */
        private final int ticketCount;

        public TicketTracker(SessionTicketType type, int ticketCount) {
            this.type = type;
            this.ticketCount = ticketCount;
        }

        public SessionTicketType getType() {
            return type;
        }

        public int getTicketCount() {
            return ticketCount;
        }
    }
}
