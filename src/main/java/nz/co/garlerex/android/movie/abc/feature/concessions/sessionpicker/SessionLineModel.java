package nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker;

import java.util.List;

/**
 * One session in the picker: its attributes, the film title and the screen.
 */
public class SessionLineModel {
    /**
     * Left as List<?>: this model only passes the attributes on and never reads their element
     * type.
     */
    private final List<?> attributes;
    private final String mainText;
    private final String screen;

    public SessionLineModel(List<?> attributes, String mainText, String screen) {
        this.attributes = attributes;
        this.mainText = mainText;
        this.screen = screen;
    }

    public List<?> getAttributes() {
        return attributes;
    }

    public String getMainText() {
        return mainText;
    }

    public String getScreen() {
        return screen;
    }
}
