package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Promise;

import unnamed.AreaCategory;

/**
 * Simple transition for selecting seats. Returns true if any area category of the session still has seats
 * to allocate, and false otherwise or when no seat data is available.
 */
public class UseSeatSelectionTransition implements Transition {

    private final IOrderStateReader orderState;
    private final SeatingData seatingData;

    public UseSeatSelectionTransition(IOrderStateReader orderState, SeatingData seatingData) {
        this.orderState = orderState;
        this.seatingData = seatingData;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        String indexingSessionId = orderState.getIndexingSessionId();
        // The session id is looked up once and reused so both seat calls query the same session.
        if (seatingData.hasSeatsForSession(indexingSessionId)) {
            try {
                Theatre theatre = seatingData.getSeatsForSession(indexingSessionId);
                // Resolves immediately; this transition never rejects and never reports progress.
                return Promises.resolve(seatsNeedSelection(theatre));
            } catch (NoDataAvailableException e) {
                // It's not known whether seats need selection or not because no seat data exists.
                // Therefore, default to not using seat selection.
                return Promises.resolve(false);
            }

        }
        return Promises.resolve(false);
    }

    /**
     * A null theatre or category list counts as nothing to allocate, so selection is skipped.
     */
    private boolean seatsNeedSelection(Theatre seats) {
        if(seats == null || seats.AreaCategories ==null) {
            return false;
        }
        for (AreaCategory areaCategory : seats.AreaCategories) {
            // One category with seats left to allocate is enough to require seat selection.
            if (areaCategory.SeatsToAllocate > 0) {
                return true;
            }
        }
        return false;
    }
}
