/*
 * Holds one film's details as the mobile API sends them: identifiers, title, rating, run time,
 * opening and advance booking dates, genre, directors, actors, synopsis, trailer and its likes,
 * and the cinemas that show it. Nothing in the class assigns a field, so each value comes from
 * deserialization, and the getters hand the fields out as they are.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

import org.joda.time.DateTime;

/**
 * A film as the mobile API sends it.
 */
public class Film {
    private String Id;
    private String HoCode;
    private String Hopk;
    private String Title;
    private String Rating;
    /**
     * Boxed, so it is null when no run time was set; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer RunTime;
    private DateTime OpeningDate;
    private DateTime AdvanceBookingDate;
    private String GenreName;
    private RatingStatistics CustomerRating;
    private String Directors;
    private String Actors;
    private String Synopsis;
    private String TrailerUrl;
    private LikeStatistics CustomerTrailerRating;
    private String TwitterTag;
    /**
     * The getter returns this array itself, so writing into the returned array changes the film.
     */
    private String[] CinemaIds;
    private String WebsiteUrl;
    /**
     * Boxed like RunTime, so a film without a sequence gives null here rather than zero.
     */
    private Integer DisplaySequence;
    /**
     * One link per cinema, each pairing a cinema id with the session attribute short names the
     * film has there.
     */
    private CinemaAttributeLink[] CinemaAttributeLinks;

    public String getId() {
        return Id;
    }

    public String getHoCode() {
        return HoCode;
    }

    public String getHopk() {
        return Hopk;
    }

    public String getTitle() {
        return Title;
    }

    public String getRating() {
        return Rating;
    }

    public Integer getRunTime() {
        return RunTime;
    }

    public DateTime getOpeningDate() {
        return OpeningDate;
    }

    public DateTime getAdvanceBookingDate() {
        return AdvanceBookingDate;
    }

    public String getGenreName() {
        return GenreName;
    }

    public RatingStatistics getCustomerRating() {
        return CustomerRating;
    }

    public String getDirectors() {
        return Directors;
    }

    public String getActors() {
        return Actors;
    }

    public String getSynopsis() {
        return Synopsis;
    }

    public String getTrailerUrl() {
        return TrailerUrl;
    }

    public LikeStatistics getCustomerTrailerRating() {
        return CustomerTrailerRating;
    }

    public String getTwitterTag() {
        return TwitterTag;
    }

    public String[] getCinemaIds() {
        return CinemaIds;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public Integer getDisplaySequence() {
        return DisplaySequence;
    }

    public CinemaAttributeLink[] getCinemaAttributeLinks() {
        return CinemaAttributeLinks;
    }
}
