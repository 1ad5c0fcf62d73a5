/*
 * Carries a film's details as plain fields, each written through its own setter. Only some fields
 * have getters here, so values such as the synopsis, the directors and the ratings are stored
 * without being read by this class. Three nested holders carry grouped data: customer star
 * ratings, trailer likes and views, and the session attributes the film has at each cinema.
 */
package nz.co.garlerex.android.movie.abc.models;

import org.joda.time.DateTime;

/**
 * A film as the app shows it; filled by the mapping service from the server's film.
 */
public class Film {
    private String id;
    private String hoCode;
    private String hopk;
    private String title;
    private String rating;
    private Integer runTime;
    private DateTime openingDate;
    private DateTime advanceBookingDate;
    private String genreName;
    private RatingStatistics customerRating;
    private String directors;
    private String actors;
    private String synopsis;
    private String trailerUrl;
    private LikeStatistics customerTrailerRating;
    private String twitterTag;
    /**
     * The array is stored and returned by reference, so a change made through either the setter's
     * argument or the getter's result is seen by both.
     */
    private String[] cinemaIds;
    private String websiteUrl;
    /**
     * Boxed, so it is null when no display position was set.
     */
    private Integer displaySequence;
    /**
     * One entry per cinema, each pairing a cinema id with the attribute short names the film has
     * there; like cinemaIds, it is held by reference, not copied.
     */
    private CinemaAttributeLink[] cinemaAttributeLinks;

    /**
     * This is the id that Session.getFilmId falls back to when the session has no film id of its
     * own.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHoCode(String hoCode) {
        this.hoCode = hoCode;
    }

    public void setHopk(String hopk) {
        this.hopk = hopk;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Minutes, or null when unknown.
     */
    public Integer getRunTime() {
        return runTime;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }

    public DateTime getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(DateTime openingDate) {
        this.openingDate = openingDate;
    }

    public DateTime getAdvanceBookingDate() {
        return advanceBookingDate;
    }

    public void setAdvanceBookingDate(DateTime advanceBookingDate) {
        this.advanceBookingDate = advanceBookingDate;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setCustomerRating(RatingStatistics customerRating) {
        this.customerRating = customerRating;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public void setCustomerTrailerRating(LikeStatistics customerTrailerRating) {
        this.customerTrailerRating = customerTrailerRating;
    }

    public void setTwitterTag(String twitterTag) {
        this.twitterTag = twitterTag;
    }

    public String[] getCinemaIds() {
        return cinemaIds;
    }

    public void setCinemaIds(String[] cinemaIds) {
        this.cinemaIds = cinemaIds;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setDisplaySequence(Integer displaySequence) {
        this.displaySequence = displaySequence;
    }

    public void setCinemaAttributeLinks(CinemaAttributeLink[] cinemaAttributeLinks) {
        this.cinemaAttributeLinks = cinemaAttributeLinks;
    }

    /**
     * Customers' star rating: how many rated and the average.
     */
    public static class RatingStatistics {
        /**
         * Both values start at zero; an unrated film therefore has a count of 0 and a value of 0.0
         * unless the setters are called.
         */
        private int count;
        private double value;

        public void setCount(int count) {
            this.count = count;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * Trailer likes out of views.
     */
    public static class LikeStatistics {
        /**
         * Only the two raw counts are kept and no ratio is worked out here, so anything that
         * derives a like rate from them has to allow for views being zero.
         */
        private int likes;
        private int views;

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }

    /**
     * The session attributes the film has at one cinema.
     */
    public static class CinemaAttributeLink {
        /**
         * Links the attribute names to one cinema, so that the same film can carry different
         * attributes at different cinemas.
         */
        private String cinemaId;
        private String[] attributeShortNames;

        public void setCinemaId(String cinemaId) {
            this.cinemaId = cinemaId;
        }

        public void setAttributeShortNames(String[] attributeShortNames) {
            this.attributeShortNames = attributeShortNames;
        }
    }
}
