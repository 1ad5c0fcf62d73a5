package nz.co.garlerex.android.movie.abc.service.cdn;

import android.net.Uri;

/**
 * An image address on the CDN: base, media path and entity id, with an optional size and extra
 * query string.
 */
public class CdnUrl {

    private final String mCdnPath;
    private final String mMediaPath;
    private final String mId;
    private final String mQuery;
    /**
     * Zero until setSize; a size is added only when both are positive.
     */
    private int mWidth;
    private int mHeight;

    public CdnUrl(String cdnPath, String mediaPath, String id) {
        this(cdnPath, mediaPath, id, null);
    }

    public CdnUrl(String cdnPath, String mediaPath, String id, String query) {
        mCdnPath = cdnPath;
        mMediaPath = mediaPath;
        mId = id;
        mQuery = query;
    }

    public CdnUrl setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * The full address, or null when there is no id, so image loaders show their placeholder.
     */
    @Override
    public String toString() {
        if (mId == null) {
            return null;
        }
        // The id is percent-encoded, so an id with spaces or slashes stays a single path segment.
        StringBuilder url = new StringBuilder(mCdnPath).append(mMediaPath).append(Uri.encode(mId));
        // The first parameter takes '?' and any later one '&': size 300 by 450 with query q gives
        // ...?width=300&height=450&q.
        String separator = "?";
        if (mWidth > 0 && mHeight > 0) {
            url.append(separator).append("width=").append(mWidth).append("&height=").append(mHeight);
            separator = "&";
        }
        if (mQuery != null) {
            url.append(separator).append(mQuery);
        }
        return url.toString();
    }
}
