package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Asks whether feedback can be sent.
 */
public class GetFeedbackAvailabilityRequest {
}
