/*
 * Checks the CDN image addresses that ICdnUrlFactory builds for films, cinemas, attributes and
 * concessions. Each address is the configured CDN root, the media entity path, then the entity
 * kind and id. A surrogate id yields no address.
 */
package nz.co.garlerex.android.movie.abc.service.cdn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Image addresses on the CDN, by entity, with their size; surrogate ids have none.
 */
@RunWith(RobolectricTestRunner.class)
public class CdnPathFormatterTest {

    @Test
    public void imageAddressesNameTheEntityAndItsSize() {
        ICdnUrlFactory cdn = Injection.getInjector().getInstance(ICdnUrlFactory.class);
        // Every expected address starts from the CDN root in ConnectivitySettings plus the shared
        // media entity path.
        String media = Injection.getInjector().getInstance(ConnectivitySettings.class).getCdnUrl() + "/media/entity/get/";

        // setSize adds width and height as query parameters, here 800 by 450.
        assertEquals(media + "FilmTitleGraphic/HO00001?width=800&height=450", cdn.createUrlForLandscapeFilmImage("HO00001")
                .setSize(ICdnUrlFactory.LANDSCAPE_FILM_IMAGE_WIDTH, ICdnUrlFactory.LANDSCAPE_FILM_IMAGE_HEIGHT).toString());
        assertEquals(media + "Cinemas/1", cdn.createUrlForCinemaImage("1").toString());
        assertEquals(media + "AttributeIconGraphic/VMAX?referenceScheme=Global", cdn.createUrlForAttributeImage("VMAX").toString());
        // The space in the concession id is percent-encoded as %20.
        assertEquals(media + "Concessions/C%20100", cdn.createUrlForConcessionImage("C 100").toString());
        // For a surrogate id, toString returns null instead of an address.
        assertNull(cdn.createUrlForFilmImage("surrogate:HO00001").toString());
        assertNull(cdn.createUrlForLandscapeCinemaImage("surrogate:1").toString());
    }
}
