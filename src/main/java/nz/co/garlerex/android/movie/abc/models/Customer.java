package nz.co.garlerex.android.movie.abc.models;

/**
 * The contact details of the person who made a booking.
 */
public class Customer {
    /**
     * Fields are null until set.
     */
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
}
