/*
 * Image media addressed by a URI or URL; it offers no extra URL parameters and returns null for
 * them.
 */
package com.galrania.sharesdk.media;

import java.util.Map;

public class ImageMediaObject extends BaseMediaObject {

    public ImageMediaObject(String uriOrUrl) {
        super(uriOrUrl);
    }

    @Override
    public Map<String, Object> toUrlExtralParams() {
        return null;
    }

}
