/*
 * Starts a fresh order for each purchase entry point: a film, a cinema, food and drink at a
 * cinema, food and drink tied to an existing booking, or counter pick-up. Every reset method takes
 * a new order from the injected order state through newOrder, fills in customer details from the
 * user settings, then sets the flow type, the concession delivery mode and the ids that the flow
 * starts from, committing each id. Each method ends by asking the ticketing API to cancel any open
 * order, after the new order state is in place. The existing-booking flow also loads the booking's
 * sessions into the shared session data.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Seat;
import nz.co.garlerex.android.movie.abc.models.SelectedSeats;
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;

import com.google.inject.Inject;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import org.joda.time.DateTime;

public class OrderStateService implements IOrderStateService 
{
	/**
	 * Injected order holder; each reset method calls newOrder on it and works on the order that
	 * call returns.
	 */
	private final OrderState orderState;
	private final UserSettings userSettings;
	private final IRestTicketingApi restTicketingApi;
	private final SessionData sessionData;
	private final UiFlowSettings uiFlowSettings;
	
	/********************************************************
	 * Constructor
	 * @param orderState
	 * @param userSettings
	 * @param restTicketingApi
	 * @param sessionData
	 * @param uiFlowSettings
	 *****************************************************/
	@Inject
	public OrderStateService(OrderState orderState, 
			UserSettings userSettings, 
			IRestTicketingApi restTicketingApi, 
			SessionData sessionData, 
			UiFlowSettings uiFlowSettings)
	{
		this.orderState = orderState;
		this.userSettings = userSettings;
		this.restTicketingApi = restTicketingApi;
		this.sessionData = sessionData;
		this.uiFlowSettings = uiFlowSettings;
	}
	
	/*****************************************
	 * Reset the order state for a films first purchase flow
	 * @param film
	 ****************************************/
	@Override
	public void resetOrderStateForFilmsFirstPurchaseFlow(Film film)
	{
		// The selected date is read before the order is renewed and written back on the new order
		// below, so the date chosen so far carries into the films-first flow.
		DateTime existingSelectedDate = orderState.getCurrentlySelectedDate().getValue();
		
		OrderState orderState = this.orderState.newOrder().populateCustomerDetails(userSettings);
		
		orderState.setCurrentFlowType(StateMachineFlowType.FilmsFirst);
		orderState.getConcessionDeliveryMode().setValue(0);
		orderState.getFilmId().setValue(film.getId());
		// Each id is set and then committed, with commit given a fresh String copy of the value
		// just set; the other reset methods follow the same set-then-commit pattern.
		orderState.getFilmId().commit(new String(orderState.getFilmId().getValue()));
		
		orderState.getCurrentlySelectedDate().setValue(existingSelectedDate);
		
		// Cancel any open orders that may exist
		restTicketingApi.cancelOrder();
	}

	/****************************************
	 * Reset the order state for a cinemas first purchase flow
	 * @param cinema
	 **************************************/
	@Override
	public void resetOrderStateForCinemasFirstPurchaseFlow(Cinema cinema)
	{
		OrderState orderState = this.orderState.newOrder().populateCustomerDetails(userSettings);
		
		orderState.setCurrentFlowType(StateMachineFlowType.CinemasFirst);
		orderState.getConcessionDeliveryMode().setValue(0);
		orderState.getCinemaId().setValue(cinema.getId());
		orderState.getCinemaId().commit(new String(orderState.getCinemaId().getValue()));
		
		// Cancel any open orders that may exist
		restTicketingApi.cancelOrder();
	}

	/******************************************************
	 * Reset the order state for a food and drink flow at a given cinema
	 * @param cinema
	 *****************************************************/
	@Override
	public void resetOrderStateForFoodPurchaseFlow(Cinema cinema)
	{
		OrderState orderState = this.orderState.newOrder().populateCustomerDetails(userSettings);
		
		orderState.setCurrentFlowType(StateMachineFlowType.FoodAndDrink);
		// The food flow passes 3 as its default, but setOrderStateDevlieryMode lets the
		// food-and-drink mode in the UI flow settings override it.
		setOrderStateDevlieryMode(3);
		orderState.getCinemaId().setValue(cinema.getId());
		orderState.getCinemaId().commit(new String(orderState.getCinemaId().getValue()));
		
		// Cancel any open orders that may exist
		restTicketingApi.cancelOrder();
	}
	
	/********************************************************
	 * Reset the order state for a food and drink flow linked
	 * to an existing booking
	 * @param existingBooking
	 * @param existingBookingSessionId
	 ******************************************************/
	@Override
	public void resetOrderStateForFoodPurchaseFlowExistingBooking(Booking existingBooking, String existingBookingSessionId)
	{
			// The booking must have at least one session, since the first session supplies the
			// indexing session id, film id and confirmed seats below.
			OrderState orderState = this.orderState.newOrder().populateCustomerDetails(userSettings);
			
			orderState.setCurrentFlowType(StateMachineFlowType.FoodAndDrinkExistingBooking);
			orderState.getConcessionDeliveryMode().setValue(1);
			orderState.getLinkedBookingId().setValue(existingBooking.vistaBookingId);
			orderState.getLinkedBookingId().commit(new String(orderState.getLinkedBookingId().getValue()));
			orderState.getLinkingBookingSessionId().setValue(existingBookingSessionId);
			orderState.getLinkingBookingSessionId().commit(new String(orderState.getLinkingBookingSessionId().getValue()));
			orderState.getCinemaId().setValue(existingBooking.getCinema().getId());
			orderState.getCinemaId().commit(new String(orderState.getCinemaId().getValue()));
			orderState.getIndexingSessionId().setValue(existingBooking.sessions.get(0).getID());
			orderState.getIndexingSessionId().commit(new String(orderState.getIndexingSessionId().getValue()));
			orderState.getFilmId().setValue(existingBooking.sessions.get(0).getFilmId());
			orderState.getFilmId().commit(new String(orderState.getFilmId().getValue()));
			// Clearing before addAll leaves the confirmed seats exactly equal to the first
			// session's seats, with none left from an earlier order.
			orderState.getConfirmedSeatsInOrder().clear();
			orderState.getConfirmedSeatsInOrder().addAll(existingBooking.sessions.get(0).getSeats());
			orderState.getTicketingSessionId().setValue(existingBooking.getSession(null).getSessionId());
			orderState.getTicketingSessionId().commit(new String(orderState.getTicketingSessionId().getValue()));
			
			List<Seat> seats = existingBooking.getSession(null).getSeats();
			// With no seats the loop never runs, so the selected seats hold an empty delivery
			// list.
			List<DeliverySeat> deliverySeats = new ArrayList<DeliverySeat>(seats.size());
			// Only the first seat is added as a delivery seat
			for(Seat seat : seats )
			{
				DeliverySeat deliverySeat = new DeliverySeat();
				deliverySeat.SeatLabel = seat.getSeatLabel();
				deliverySeat.RowLabel = seat.getRowLabel();
				deliverySeat.SeatLabelExcludingRow = seat.getSeatNumber();
				deliverySeat.IsDeliverable = true;
				deliverySeats.add(deliverySeat);
				break;
			}
			SelectedSeats selectedSeats = new SelectedSeats();
			selectedSeats.setSelectedSeats(deliverySeats);
			orderState.getSelectedSeats().setValue(selectedSeats);
			
			// setData adds these sessions to the existing session indexes without clearing them
			// first.
			sessionData.setData(existingBooking.sessions);
			
			// Cancel any open orders that may exist
			restTicketingApi.cancelOrder();
	}
	
	/*****************************************
	 * Reset the order state for a food and drink flow that is
	 * for food to be picked up at the counter
	 * @param cinemaId
	 ***************************************/
	@Override
	public void resetOrderStateForFoodPurchaseFlowPickUp(String cinemaId)
	{
		OrderState orderState = this.orderState.newOrder().populateCustomerDetails(userSettings);
		
		// This flow shares the existing-booking flow type; the delivery mode here is 2, the value
		// that setOrderStateDevlieryMode sets for counter-pickup-only mode.
		orderState.setCurrentFlowType(StateMachineFlowType.FoodAndDrinkExistingBooking);
		orderState.getConcessionDeliveryMode().setValue(2);
		orderState.getCinemaId().setValue(cinemaId);
		orderState.getCinemaId().commit(new String(orderState.getCinemaId().getValue()));

		// Cancel any open orders that may exist
		restTicketingApi.cancelOrder();
	}
	
	/*******************************************
	 * Set the order state deliver mode
	 * @param defaultDeliveryMode
	 *****************************************/
	private void setOrderStateDevlieryMode(int defaultDeliveryMode)
	{
		// The configured mode overrides the caller's default: in-seat delivery only gives 1,
		// counter pick-up only gives 2, and any other mode keeps the default. For example, the
		// food flow's 3 is used only when neither restriction is set.
		if ( this.uiFlowSettings.getFoodAndDrinkMode() == FoodAndDrinkMode.INSEATDELIVERYONLY )
		{
			orderState.getConcessionDeliveryMode().setValue(1);
		}
		else if (this.uiFlowSettings.getFoodAndDrinkMode() == FoodAndDrinkMode.COUNTERPICKUPONLY )
		{
			orderState.getConcessionDeliveryMode().setValue(2);
		}
		else
		{
			orderState.getConcessionDeliveryMode().setValue(defaultDeliveryMode);
		}
	}
}
