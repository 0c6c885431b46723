/*
 * Contract for parcelable share media: its `ShareType`, whether it is addressed by URL or by URI,
 * that address, and extra URL parameters.
 */
package com.galrania.sharesdk.media;

import android.os.Parcelable;

import java.util.Map;

public interface MediaObject extends Parcelable {

    public abstract ShareType getMediaType();

    public abstract boolean isUrlMedia();

    public abstract Map<String, Object> toUrlExtralParams();

    public abstract boolean isUriMedia();

    public abstract String toMediaUrl();

    public abstract String toMediaUri();
}
