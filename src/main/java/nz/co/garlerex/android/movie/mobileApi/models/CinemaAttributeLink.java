package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * The session attributes a film has at one cinema.
 */
public class CinemaAttributeLink {
    private String CinemaId;
    private String[] AttributeShortNames;

    public String getCinemaId() {
        return CinemaId;
    }

    /**
     * Returns the array itself, so writing into it changes this link.
     */
    public String[] getAttributeShortNames() {
        return AttributeShortNames;
    }
}
