package nz.co.garlerex.android.movie.abc.utils;

import org.jdeferred.Promise;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

/**
 * Makes sure the cinema, attribute and site group data are loaded.
 */
public interface IVistaDataHelper {

    /**
     * Resolves once every request is done; a single failure rejects it.
     */
    Promise<MultipleResults, OneReject, MasterProgress> requestDataIfNotLoaded();
}
