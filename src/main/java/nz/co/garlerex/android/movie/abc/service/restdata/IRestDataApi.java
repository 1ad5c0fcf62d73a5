/*
 * Declares a single concession call, which takes URL parameters and returns a promise that
 * resolves with the concessions response, fails with a Volley error and reports String progress.
 */
package nz.co.garlerex.android.movie.abc.service.restdata;

import com.android.volley.VolleyError;

import nz.co.garlerex.android.framework.service.responses.GetConcessionItemsGroupedByTabsResponse;
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetConcessionsUrlParams;

import org.jdeferred.Promise;

/**
 * The cinema data service.
 */
public interface IRestDataApi {

    Promise<GetConcessionItemsGroupedByTabsResponse, VolleyError, String> getConcessions(GetConcessionsUrlParams params);
}
