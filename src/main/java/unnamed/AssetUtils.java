/*
 * Reads an asset bundled with the app into a String, decoding its bytes as UTF-8.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.google.common.io.ByteStreams;

/**
 * Reads files bundled in the app's assets.
 */
public class AssetUtils {

    public static String readAsset(Context context, String fileName) throws IOException {
        // try-with-resources closes the stream even when reading fails; a missing asset makes open
        // throw an IOException.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        }
    }
}
