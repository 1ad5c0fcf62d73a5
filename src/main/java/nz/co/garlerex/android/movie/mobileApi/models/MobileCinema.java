package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * A cinema as the mobile API sends it; the mapping service copies its fields into Cinema by name.
 */
public class MobileCinema {
    /**
     * Renaming a field here stops it being copied into Cinema.
     */
    private String Id;
    private String Name;
    private String Address1;
    private String Address2;
    private String PhoneNumber;
    private String LoyaltyCode;
    private Double Latitude;
    private Double Longitude;
}
