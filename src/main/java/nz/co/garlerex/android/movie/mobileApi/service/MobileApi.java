/*
 * Declares the mobile API's calls. Each takes a request model and returns a jdeferred Promise that
 * resolves with the parsed result, is rejected with a VolleyError, and reports progress as a
 * String. How requests reach the server is left to the implementation.
 */
package nz.co.garlerex.android.movie.mobileApi.service;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.List;

import nz.co.garlerex.android.movie.mobileApi.models.Booking;
import nz.co.garlerex.android.movie.mobileApi.models.Film;
import nz.co.garlerex.android.movie.mobileApi.models.GetBookingsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetDownloadImageToFile;
import nz.co.garlerex.android.movie.mobileApi.models.GetFeedbackAvailabilityRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema;
import nz.co.garlerex.android.movie.mobileApi.models.SendFeedbackRequest;
import nz.co.garlerex.android.movie.mobileApi.models.Session;

import org.jdeferred.Promise;
import org.joda.time.DateTime;

/**
 * The cinema chain's mobile API.
 */
public interface MobileApi {

    Promise<List<MobileCinema>, VolleyError, String> getCinemas(GetCinemasRequest request);

    Promise<List<Booking>, VolleyError, String> getBookings(GetBookingsRequest request);

    Promise<List<Film>, VolleyError, String> getFilms(GetFilmsRequest request);

    Promise<List<Session>, VolleyError, String> getSessions(GetSessionsRequest request);

    /**
     * Takes the same request as getSessions but resolves with the dates that have sessions instead
     * of the sessions themselves.
     */
    Promise<List<DateTime>, VolleyError, String> getSessionDates(GetSessionsRequest request);

    /**
     * Resolves with no value, so a caller learns of success only from the promise resolving.
     */
    Promise<Void, VolleyError, String> sendFeedback(SendFeedbackRequest request);

    /**
     * Also resolves with no value; the answer shows only in whether the promise resolves or is
     * rejected.
     */
    Promise<Void, VolleyError, String> getFeedbackAvailability(GetFeedbackAvailabilityRequest request);

    /**
     * The argument holds both the image address and the target file; the promise resolves with a
     * File.
     */
    Promise<File, VolleyError, String> getDownloadImageToFile(GetDownloadImageToFile file);
}
