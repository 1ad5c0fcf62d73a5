/*
 * Turns each Decision value into a new Transition object, passing it only the services and data
 * that decision is built with. One instance is built per call, while the collaborators are
 * injected once through the constructor and shared by every transition created here. Decisions not
 * handled by the switch are refused with an IllegalArgumentException.
 */
package nz.co.garlerex.android.movie.abc.statemachine;

import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.appservice.ISeatService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.HasConcessions;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.HasFilmSelected;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.IsConcessionListOptionPickUpSelected;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.IsFoodAndDrinkModePickUpOnly;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.RequiresPickupOrDeliverySelectionTransition;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.UseDeliverySeatSelectionTransition;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.UseSeatSelectionTransition;

import com.google.inject.Inject;

public class TransitionFactoryImpl implements TransitionFactory {
	
	private final IOrderStateReader orderState;
    private final IConcessionsService concessionsService;
    private final SeatingData seatingData;
    private final UiFlowSettings uiFlowSettings;
    private final ISeatService seatService;
	
	/**
	 * The five collaborators are held for the factory's lifetime and handed by reference to the
	 * Transition objects it creates.
	 */
	@Inject
    public TransitionFactoryImpl(final IOrderStateReader orderState, final IConcessionsService concessionsService, final SeatingData seatingData, final UiFlowSettings uiFlowSettings, final ISeatService seatService) {
		this.orderState = orderState;
        this.concessionsService = concessionsService;
		this.seatingData = seatingData;
        this.uiFlowSettings = uiFlowSettings;
        this.seatService = seatService;
	}
	
	@Override
	public Transition create(final Decision decision) {
        final Transition result;
        switch (decision) {
            case USE_SEAT_SELECTION:
                // Seat selection depends on both the order and seating data.
                result =  new UseSeatSelectionTransition(orderState, seatingData);
                break;
            // The delivery variant takes the seat service in place of the seating data used by the
            // plain seat selection case.
            case USE_DELIVERY_SEAT_SELECTION:
                result = new UseDeliverySeatSelectionTransition(orderState, seatService);
                break;
            // The concessions check gets the concessions service along with the order state.
            case HAS_CONCESSIONS:
                result = new HasConcessions(concessionsService, orderState);
                break;
            // This and the next two decisions are built from the order state alone.
            case HAS_FILM_SELECTED:
                result = new HasFilmSelected(orderState);
                break;
            case IS_CONCESSION_LIST_OPTIONS_PICKUP_SELECTED:
                result = new IsConcessionListOptionPickUpSelected(orderState);
                break;
            case REQUIRES_PICKUP_OR_DELIVERY_SELECTION:
                result = new RequiresPickupOrDeliverySelectionTransition(orderState);
                break;
            // The pickup-only check is the only decision built from UI flow settings rather than
            // order state.
            case IS_FOOD_AND_DRINK_MODE_PICKUP_ONLY:
                result = new IsFoodAndDrinkModePickUpOnly(uiFlowSettings);
                break;
            // A null decision throws NullPointerException at the switch instead of reaching here.
            default:
                throw new IllegalArgumentException("Unsupported decision type");
        }
        return result;
    }
}
