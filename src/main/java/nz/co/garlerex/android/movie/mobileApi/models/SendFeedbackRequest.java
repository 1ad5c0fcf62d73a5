package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Feedback posted to the mobile API.
 */
public class SendFeedbackRequest {
}
