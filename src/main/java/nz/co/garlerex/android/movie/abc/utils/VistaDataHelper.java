/*
 * Makes sure cinemas, attributes and site groups are loaded, fetching only those whose resolver
 * data is empty, and gives every caller one shared combined promise. Each source has its own
 * deferred, which resolves with null when its request succeeds or at once when its data is already
 * there, and rejects with the VolleyError when the request fails. The three are joined with
 * jdeferred's when, and the joined promise is kept in the PromiseManager under this class's name,
 * so later calls get that promise back instead of starting new requests.
 */
package nz.co.garlerex.android.movie.abc.utils;

import com.android.volley.VolleyError;
import com.google.inject.Inject;

import java.util.List;

import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.PromiseManager;
import nz.co.garlerex.android.movie.abc.dataprovider.data.AttributeData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.feature.filter.VistaDataResolver;
import nz.co.garlerex.android.movie.abc.models.Attribute;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

public class VistaDataHelper implements IVistaDataHelper {

    /**
     * Key under which the combined promise is stored in the PromiseManager.
     */
    private static final String TAG = VistaDataHelper.class.getSimpleName();

    private final VistaDataResolver vistaDataResolver;
    private final CinemaService cinemaService;
    private final ODataApi oDataApi;
    private final PromiseManager promiseManager;
    /**
     * Each helper has its own manager, used only to join the three deferreds.
     */
    private final DefaultDeferredManager deferredManager;

    @Inject
    public VistaDataHelper(VistaDataResolver vistaDataResolver, CinemaService cinemaService,
                           ODataApi oDataApi, PromiseManager promiseManager) {

        this.deferredManager = new DefaultDeferredManager();

        this.vistaDataResolver = vistaDataResolver;
        this.cinemaService = cinemaService;
        this.oDataApi = oDataApi;
        this.promiseManager = promiseManager;
    }

    @Override
    public Promise<MultipleResults, OneReject, MasterProgress> requestDataIfNotLoaded() {
        Promise pipedPromise;

        // A stored promise is returned as it is, whatever its state, so callers during and after
        // loading share one load.
        if (promiseManager.contains(TAG)) {
            pipedPromise = promiseManager.get(TAG);
        }
        else {
            final DeferredObject cinemaDeferredObject = new DeferredObject();
            final DeferredObject attributeDeferredObject = new DeferredObject();
            final DeferredObject siteGroupDeferredObject = new DeferredObject();

            if (!vistaDataResolver.getVistaData(CinemaData.class).hasData()) {
                // The fetched list is discarded; the deferred only signals that the request
                // finished.
                cinemaService.getCinemas(true).then(new DoneCallback<List<Cinema>>() {
                    @Override
                    public void onDone(List<Cinema> result) {
                        cinemaDeferredObject.resolve(null);
                    }
                }).fail(new FailCallback<VolleyError>() {
                    @Override
                    public void onFail(VolleyError result) {
                        cinemaDeferredObject.reject(result);
                    }
                });
            }
            else {
                // Data that is already present counts as done, so the joined promise can resolve
                // without any request at all.
                cinemaDeferredObject.resolve(null);
            }

            if (!vistaDataResolver.getVistaData(AttributeData.class).hasData()) {
                oDataApi.getAttributes().then(new DoneCallback<List<Attribute>>() {
                    @Override
                    public void onDone(List<Attribute> result) {
                        attributeDeferredObject.resolve(null);
                    }
                }).fail(new FailCallback<VolleyError>() {
                    @Override
                    public void onFail(VolleyError result) {
                        attributeDeferredObject.reject(result);
                    }
                });
            }
            else {
                attributeDeferredObject.resolve(null);
            }

            if (!vistaDataResolver.getVistaData(SiteGroupData.class).hasData()) {
                oDataApi.getSiteGroups().then(new DoneCallback<List<SiteGroup>>() {
                    @Override
                    public void onDone(List<SiteGroup> result) {
                        siteGroupDeferredObject.resolve(null);
                    }
                }).fail(new FailCallback<VolleyError>() {
                    @Override
                    public void onFail(VolleyError result) {
                        siteGroupDeferredObject.reject(result);
                    }
                });
            }
            else {
                siteGroupDeferredObject.resolve(null);
            }

            // when resolves with a MultipleResults of three nulls once all three deferreds
            // resolve, and rejects with a OneReject holding the VolleyError as soon as any one of
            // them rejects.
            pipedPromise = deferredManager.when(cinemaDeferredObject, attributeDeferredObject, siteGroupDeferredObject);
            // The promise is stored before the requests need to finish, so a second call during
            // loading gets this same promise.
            promiseManager.add(TAG, pipedPromise);
        }

        return pipedPromise;
    }
}
