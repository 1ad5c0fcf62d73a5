package nz.co.garlerex.android.movie.mobileApi.models;

import java.io.File;

/**
 * An image to download and the file to save it in.
 */
public class GetDownloadImageToFile {
    private final String imageUrl;
    private final File file;

    /**
     * Neither argument is checked, so a null is kept as given.
     */
    public GetDownloadImageToFile(String imageUrl, File file) {
        this.imageUrl = imageUrl;
        this.file = file;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public File getFile() {
        return file;
    }
}
