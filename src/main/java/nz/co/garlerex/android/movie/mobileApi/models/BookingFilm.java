/*
 * Identifies the film of a booking session by several codes, along with its title, rating and run
 * time, as Gson reads them from the mobile API's JSON.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * The film of a mobile API booking session.
 */
public class BookingFilm {
    private String FilmId;
    private String FilmHoCode;
    private String FilmHopk;
    private String Title;
    private String Rating;
    /**
     * Boxed, so a missing run time reads as null rather than 0.
     */
    private Integer RunTime;

    public String getFilmId() {
        return FilmId;
    }

    public String getFilmHoCode() {
        return FilmHoCode;
    }

    public String getFilmHopk() {
        return FilmHopk;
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
}
