package nz.co.garlerex.android.movie.abc.models;

/**
 * A session attribute, such as 3D, that films can be filtered by.
 */
public class Attribute {
    /**
     * The name a session lists in its attributeShortNames.
     */
    private String ShortName;

    public String getShortName() {
        return ShortName;
    }
}
