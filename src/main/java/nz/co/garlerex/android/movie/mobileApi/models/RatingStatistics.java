package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Customers' star rating of a film: how many rated and the average.
 */
public class RatingStatistics {
    private int Count;
    /**
     * Value is an average, so it only means something when Count is above zero.
     */
    private double Value;

    public int getCount() {
        return Count;
    }

    public double getValue() {
        return Value;
    }
}
