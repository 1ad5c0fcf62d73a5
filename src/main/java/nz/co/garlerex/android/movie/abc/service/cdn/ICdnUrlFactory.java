/*
 * Declares the factories for CDN image URLs, one per kind of image, plus fixed pixel sizes for the
 * landscape cinema and film images.
 */
package nz.co.garlerex.android.movie.abc.service.cdn;

public interface ICdnUrlFactory {

    CdnUrl createUrlForCinemaImage(String cinemaId);

    /**
     * Interface fields are implicitly public static final constants.
     */
    int LANDSCAPE_CINEMA_IMAGE_WIDTH = 800;
    int LANDSCAPE_CINEMA_IMAGE_HEIGHT = 450;

    CdnUrl createUrlForLandscapeCinemaImage(String cinemaId);

    CdnUrl createUrlForFilmImage(String filmId);

    int LANDSCAPE_FILM_IMAGE_WIDTH = 800;
    int LANDSCAPE_FILM_IMAGE_HEIGHT = 450;

    CdnUrl createUrlForLandscapeFilmImage(String filmId);

    CdnUrl createUrlForAttributeImage(String id);

    CdnUrl createUrlForConcessionImage(String id);

    CdnUrl createUrlForAdvertisementImage(String id);
}
