/*
 * Holds the customer's contact and pickup details as final fields, along with a reference to the
 * BookingRequest it belongs to.
 */
package unnamed;

public class CustomerInfo {
    /**
     * Transient, so Java serialization and Gson by default leave this back-reference out instead
     * of looping through the request.
     */
    final transient BookingRequest bookingRequest;
    private final String Email;
    private final String Phone;
    private final String Name;
    private final String ZipCode;
    private final String PickupName;
    private final String OptionalMemberId;

    public CustomerInfo(BookingRequest bookingRequest, String Email, String Phone, String Name, String ZipCode, String PickupName, String OptionalMemberId) {
        this.bookingRequest = bookingRequest;
        this.Email = Email;
        this.Phone = Phone;
        this.Name = Name;
        this.ZipCode = ZipCode;
        this.PickupName = PickupName;
        this.OptionalMemberId = OptionalMemberId;
    }
}
