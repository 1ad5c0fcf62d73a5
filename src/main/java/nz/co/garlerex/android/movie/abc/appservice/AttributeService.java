package nz.co.garlerex.android.movie.abc.appservice;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Session;

/**
 * The attributes a session line shows, such as 3D.
 */
public class AttributeService {

    /**
     * The session's attribute short names in the order the server gave them.
     */
    public List<String> buildSessionAttributeModels(Session session) {
        String[] shortNames = session.getAttributeShortNames();
        // A missing array gives an empty list, never null. Arrays.asList wraps the array, so the
        // list is fixed-size.
        return shortNames == null ? Collections.<String>emptyList() : Arrays.asList(shortNames);
    }
}
