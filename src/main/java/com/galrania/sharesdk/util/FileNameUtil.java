package com.galrania.sharesdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache file names for URLs: the same URL always gives the same name.
 */
public class FileNameUtil {

    private FileNameUtil() {
    }

    /**
     * The MD5 of the URL in hex, e.g. "http://a/b.png" gives a 32-character name.
     */
    public static String toFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String fromUrl(String url) {
        return toFileName(url);
    }
}
