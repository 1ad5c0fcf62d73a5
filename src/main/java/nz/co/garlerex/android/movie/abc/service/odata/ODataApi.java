package nz.co.garlerex.android.movie.abc.service.odata;

import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Attribute;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

import org.jdeferred.Promise;

/**
 * The cinema's OData service. Each load also stores its rows in the matching data set.
 */
public interface ODataApi {

    /**
     * Resolves with the attributes, or an empty list when the reply holds none.
     */
    Promise<List<Attribute>, VolleyError, Void> getAttributes();

    Promise<List<SiteGroup>, VolleyError, Void> getSiteGroups();
}
