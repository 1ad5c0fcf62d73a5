package nz.co.garlerex.android.movie.abc.models;

/**
 * Where a stored booking came from; the value is what a booking keeps.
 */
public enum BookingSource {
    /**
     * These values are stored in bookings. Keep existing numbers when adding sources.
     */
    LocalDevice(0),
    MobileApi(1);

    private final int value;

    BookingSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
