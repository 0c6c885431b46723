/*
 * Holds one share's text, title, link and optional media. It implements `MediaObject` itself by
 * forwarding each media query to the attached media, with fallbacks when none is attached.
 * `getMediaType` yields the share type that platforms use to decide which message to build.
 */
package com.galrania.sharesdk.media;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareContent implements MediaObject {
    protected String title = "";
    protected String link = "";
    protected String text = "";
    protected MediaObject media = null;
    protected String className = getClass().getSimpleName();

    public ShareContent(String text) {
        super();
        this.text = text;
    }

    public String getText() {
        // A null text is reported as an empty string, so callers of `getText` never see null.
        return text == null ? "" : text;
    }

    public void setMedia(MediaObject media) {
        this.media = media;
    }

    public MediaObject getMedia() {
        return media;
    }

    public void setMediaObject(MediaObject media) {
        this.media = media;
    }

    public MediaObject getMediaObject() {
        return media;
    }

    /**
     * The share's text, as given to the constructor (may be null).
     */
    public String getContent() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order text, link, media, title; anything reading this
        // parcel must read them back in that same order.
        dest.writeString(text);
        dest.writeString(link);
        dest.writeParcelable(media, 0);
        dest.writeString(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return link;
    }

    public String getTargetUrl() {
        return link;
    }

    // 图片带标题时按图文分享，否则取媒体自身类型，无媒体时为文本
    @Override
    public ShareType getMediaType() {
        // Example: image media with title "Hi" gives `TEXT_IMAGE`. The same media with an empty
        // title gives `IMAGE`. With no media the result is `TEXT` whether or not text is present.
        return media != null ? (media.getMediaType() == ShareType.IMAGE
                && !TextUtils.isEmpty(title) ? ShareType.TEXT_IMAGE : media
                .getMediaType())
                : !TextUtils.isEmpty(text) ? ShareType.TEXT : ShareType.TEXT;
    }

    @Override
    public boolean isUrlMedia() {
        return media != null ? media.isUrlMedia() : false;
    }

    @Override
    public Map<String, Object> toUrlExtralParams() {
        // Without media this returns an empty map, but the result is whatever the media returns
        // when media is attached, which is null for `ImageMediaObject`.
        return media != null ? media.toUrlExtralParams()
                : new HashMap<String, Object>();
    }

    @Override
    public boolean isUriMedia() {
        return media != null ? media.isUriMedia() : false;
    }

    @Override
    public String toMediaUrl() {
        // The fallbacks differ: the URL falls back to an empty string, while the URI falls back to
        // null.
        return media != null ? media.toMediaUrl() : "";
    }

    @Override
    public String toMediaUri() {
        return media != null ? media.toMediaUri() : null;
    }
}
