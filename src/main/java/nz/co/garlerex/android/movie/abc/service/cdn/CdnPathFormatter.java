package nz.co.garlerex.android.movie.abc.service.cdn;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;

import com.google.inject.Inject;

/**
 * Builds CDN image descriptors from three parts: the configured CDN base, a fixed media path for
 * each entity type, and the entity id.
 */
public class CdnPathFormatter implements ICdnUrlFactory {

    private final ConnectivitySettings settings;

    @Inject
    public CdnPathFormatter(final ConnectivitySettings settings) {
        this.settings = settings;
    }

    /**
     * Read on every call, so a change to the CDN setting applies to URLs made afterwards.
     */
    private String getCdnPath() {
        return settings.getCdnUrl();
    }

    @Override
    public CdnUrl createUrlForCinemaImage(final String id) {
        String baseUrl = "/media/entity/get/Cinemas/";

        // Ids starting with "surrogate:" become null before reaching CdnUrl, and a null id stays
        // null. Concession and advertisement ids skip this check and pass through unchanged.
        String safeId = id;

        // surrogate ids are passed on as a null id
        if (id != null && id.startsWith("surrogate:")) {
            safeId = null;
        }

        return new CdnUrl(getCdnPath(), baseUrl, safeId);
    }

    @Override
    public CdnUrl createUrlForLandscapeCinemaImage(final String id) {
        String baseUrl = "/media/entity/get/CinemaGallery/";

        String safeId = id;

        // surrogate ids are passed on as a null id
        if (id != null && id.startsWith("surrogate:")) {
            safeId = null;
        }

        return new CdnUrl(getCdnPath(), baseUrl, safeId);
    }

    /**
     * Create url for film image.
     * @param id The film id
     * @return The url descriptor.
     */
    @Override
    public CdnUrl createUrlForFilmImage(final String id) {
        String baseUrl = "/media/entity/get/Movies/";

        String safeId = id;

        // surrogate ids are passed on as a null id
        if (id != null && id.startsWith("surrogate:")) {
            safeId = null;
        }

        return new CdnUrl(getCdnPath(), baseUrl, safeId);
    }

    /**
     * Create url for landscapeFilm image.
     * @param id The film id
     * @return The url descriptor.
     */
    @Override
    public CdnUrl createUrlForLandscapeFilmImage(final String id) {
        String baseUrl = "/media/entity/get/FilmTitleGraphic/";

        String safeId = id;

        // surrogate ids are passed on as a null id
        if (id != null && id.startsWith("surrogate:")) {
            safeId = null;
        }


        return new CdnUrl(getCdnPath(), baseUrl, safeId);
    }

    @Override
    public CdnUrl createUrlForAttributeImage(final String id) {
        // Only attribute icons carry an extra query string.
        String argsQs = "referenceScheme=Global";
        String baseUrl = "/media/entity/get/AttributeIconGraphic/";

        return new CdnUrl(getCdnPath(), baseUrl, id, argsQs);
    }

    @Override
    public CdnUrl createUrlForConcessionImage(final String id) {
        String baseUrl = "/media/entity/get/Concessions/";

        return new CdnUrl(getCdnPath(), baseUrl, id);
    }

    @Override
    public CdnUrl createUrlForAdvertisementImage(final String id) {
        String baseUrl = "/media/entity/get/AdvertisingProfileItem/";

        return new CdnUrl(getCdnPath(), baseUrl, id);
    }
}
