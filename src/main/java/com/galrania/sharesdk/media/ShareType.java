package com.galrania.sharesdk.media;

/**
 * TEXT_IMAGE is an image with a title, and Moments sends it as a web page.
 */
public enum ShareType {
    TEXT, IMAGE, TEXT_IMAGE;
}
