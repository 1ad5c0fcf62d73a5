/*
 * Pairs a view model for one concession line of the order summary with a callback. Through that
 * callback the line asks its host to show editing for a selection.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

/**
 * One concession line of the order summary.
 */
public interface OrderSummaryConcessionContract {

    interface ViewModel {

        String getTitle();

        String getDetails();

        String getPrice();

        boolean getEditable();

        boolean getShowDetails();

        void setCallback(Callback callback);

        void update(String cinemaId, Selection concessionSelection);

        void edit();

        void setShowDetails(boolean showDetails);

        void setShowDeliveryInformation(boolean showDeliveryInformation);

        void setShowComment(boolean showComment);
    }

    /**
     * Hosts implement this to receive edit requests for a concession selection.
     */
    interface Callback {

        void showEditConcessionSelection(Selection concessionSelection);
    }
}
