/*
 * Selects the state machine configuration for a booking flow type from four configurations
 * supplied by Guice injection, and reports that configuration's default initial state. Both
 * lookups go through the same switch, so getDefaultInitialStateForFlow accepts and rejects exactly
 * the flow types that getConfigurationForFlow does. Each call for a given flow type returns the
 * same injected instance, so callers share these configuration objects rather than getting fresh
 * ones.
 */
package nz.co.garlerex.android.movie.abc.statemachine;

import com.google.inject.Inject;

public class StateMachineConfigurationFactory implements IStateMachineConfigurationFactory
{
    private final FilmStateMachineConfiguration filmStateMachineConfiguration;

    private final CinemaStateMachineConfiguration cinemaStateMachineConfiguration;

    private final FoodAndDrinkStateMachineConfiguration foodAndDrinkStateMachineConfiguration;

    private final FoodAndDrinkExistingBookingStateMachineConfiguration foodAndDrinkExistingBookingStateMachineConfiguration;

    @Inject
    public StateMachineConfigurationFactory(final FilmStateMachineConfiguration filmStateMachineConfiguration, final CinemaStateMachineConfiguration cinemaStateMachineConfiguration, final FoodAndDrinkStateMachineConfiguration foodAndDrinkStateMachineConfiguration, final FoodAndDrinkExistingBookingStateMachineConfiguration foodAndDrinkExistingBookingStateMachineConfiguration)
    {
        this.filmStateMachineConfiguration = filmStateMachineConfiguration;
        this.cinemaStateMachineConfiguration = cinemaStateMachineConfiguration;
        this.foodAndDrinkStateMachineConfiguration = foodAndDrinkStateMachineConfiguration;
        this.foodAndDrinkExistingBookingStateMachineConfiguration = foodAndDrinkExistingBookingStateMachineConfiguration;
    }

    @Override
    public IStateMachineConfiguration getConfigurationForFlow(final StateMachineFlowType flowType)
    {
        final IStateMachineConfiguration stateMachineConfiguration;

        switch (flowType)
        {
            // CinemaSelection and FilmsFirst fall through to the same film configuration;
            // StateMachineImpl.start still gives CinemaSelection its own starting state,
            // CINEMA_SESSION_SELECTION, in place of this configuration's default.
            case CinemaSelection:
            case FilmsFirst:
                stateMachineConfiguration = filmStateMachineConfiguration;
                break;

            case CinemasFirst:
                stateMachineConfiguration = cinemaStateMachineConfiguration;
                break;

            case FoodAndDrink:
                stateMachineConfiguration = foodAndDrinkStateMachineConfiguration;
                break;

            case FoodAndDrinkExistingBooking:
                stateMachineConfiguration = foodAndDrinkExistingBookingStateMachineConfiguration;
                break;

            // Reached for any flow type constant not listed above; a null flowType fails before
            // this, with a NullPointerException from the switch itself.
            default:
                throw new RuntimeException("StateMachineFlowType must be one of the following: " + StateMachineFlowType.values());
        }

        return stateMachineConfiguration;
    }

    @Override
    public State getDefaultInitialStateForFlow(final StateMachineFlowType flowType)
    {
        final IStateMachineConfiguration flow = getConfigurationForFlow(flowType);
        return flow.getDefaultInitialState();
    }
}
