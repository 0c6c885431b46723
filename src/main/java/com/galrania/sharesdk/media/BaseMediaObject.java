package com.galrania.sharesdk.media;

import android.os.Parcel;

/**
 * Media given by one string: a URL (http:// or https://) or otherwise a local file path.
 */
public abstract class BaseMediaObject implements MediaObject {

    protected String uriOrUrl;

    public BaseMediaObject(String uriOrUrl) {
        this.uriOrUrl = uriOrUrl;
    }

    // 本项目的媒体只有图片
    @Override
    public ShareType getMediaType() {
        return ShareType.IMAGE;
    }

    @Override
    public boolean isUrlMedia() {
        return uriOrUrl != null && (uriOrUrl.startsWith("http://") || uriOrUrl.startsWith("https://"));
    }

    @Override
    public boolean isUriMedia() {
        return uriOrUrl != null && !uriOrUrl.isEmpty() && !isUrlMedia();
    }

    /**
     * The URL, or null for local media.
     */
    @Override
    public String toMediaUrl() {
        return isUrlMedia() ? uriOrUrl : null;
    }

    /**
     * The local path, or null for URL media.
     */
    @Override
    public String toMediaUri() {
        return isUriMedia() ? uriOrUrl : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uriOrUrl);
    }
}
