package nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker;

import java.util.List;

/**
 * The session picker for one film: its picture, title, the prompt text and a line per session.
 */
public class SessionPickerModel {
    private final String imageURL;
    /**
     * An Android drawable resource id, used for both the loading state and the failed state.
     */
    private final int defaultAndErrorImageId;
    private final String filmTitle;
    private final String sessionText;
    private final String description;
    /**
     * One entry per session. SessionPickerView inflates a session_line for each entry in list
     * order, so an empty list shows the picker with no lines.
     */
    private final List<SessionLineModel> sessionLines;

    public SessionPickerModel(String imageURL, int defaultAndErrorImageId, String filmTitle, String sessionText,
                              String description, List<SessionLineModel> sessionLines) {
        this.imageURL = imageURL;
        this.defaultAndErrorImageId = defaultAndErrorImageId;
        this.filmTitle = filmTitle;
        this.sessionText = sessionText;
        this.description = description;
        this.sessionLines = sessionLines;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * The drawable shown while the picture loads or when it fails.
     */
    public int getDefaultAndErrorImageId() {
        return defaultAndErrorImageId;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public String getSessionText() {
        return sessionText;
    }

    public String getDescription() {
        return description;
    }

    public List<SessionLineModel> getSessionLines() {
        return sessionLines;
    }
}
