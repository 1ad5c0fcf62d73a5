package nz.co.garlerex.android.movie.abc.appservice;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;

/**
 * How the booking fee is shown: inclusive totals carry the fee, as the chain's configuration says.
 */
public class FeeService {

    private final VistaApplication application;

    @Inject
    public FeeService(VistaApplication application) {
        this.application = application;
    }

    public boolean isFeeInclusive() {
        // Read from the resources at each call, so the answer follows the booking_fee_inclusive
        // value the build was made with.
        return application.getResources().getBoolean(R.bool.booking_fee_inclusive);
    }
}
