package unnamed;

/**
 * A cinema from the server's OData feed; the mapping service copies its fields into Cinema by
 * name.
 */
public class VistaCinema {
    /**
     * Fields are copied by name, so renaming one breaks the mapping into Cinema.
     */
    private String ID;
    private String Name;
    private String Address1;
    private String Address2;
    private String PhoneNumber;
    private String LoyaltyCode;
    private Double Latitude;
    private Double Longitude;
}
