/*
 * Holds one screening as the mobile API sends it: which film, at which cinema and screen, when it
 * starts and ends, its attributes, and flags for child admits, allocated seating and delivery. As
 * with the other API models, only deserialization fills the fields, and the getters return them as
 * they are.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

import org.joda.time.DateTime;

/**
 * A session as the mobile API sends it.
 */
public class Session {
    private String SessionId;
    private String CinemaId;
    private String FilmId;
    private DateTime Showtime;
    private DateTime EndTime;
    private DateTime DeliveryEndTime;
    private String ScreenName;
    private Integer ScreenNumber;
    /**
     * Returned as the same array, so changes made by a caller show in this session.
     */
    private String[] AttributeShortNames;
    /**
     * The Boolean fields are null when unset, and unboxing a null one in a condition throws
     * NullPointerException.
     */
    private Boolean AllowChildAdmits;
    private Boolean IsAllocatedSeating;
    private Boolean HasDeliverableArea;
    private Integer TrailerDuration;

    public String getSessionId() {
        return SessionId;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public String getFilmId() {
        return FilmId;
    }

    public DateTime getShowtime() {
        return Showtime;
    }

    public DateTime getEndTime() {
        return EndTime;
    }

    public DateTime getDeliveryEndTime() {
        return DeliveryEndTime;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public Integer getScreenNumber() {
        return ScreenNumber;
    }

    public String[] getAttributeShortNames() {
        return AttributeShortNames;
    }

    public Boolean getAllowChildAdmits() {
        return AllowChildAdmits;
    }

    public Boolean getIsAllocatedSeating() {
        return IsAllocatedSeating;
    }

    public Boolean getHasDeliverableArea() {
        return HasDeliverableArea;
    }

    public Integer getTrailerDuration() {
        return TrailerDuration;
    }
}
