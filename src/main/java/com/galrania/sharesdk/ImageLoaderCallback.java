/*
 * Outcome of an image load: a success form per result type (file, bitmap or stream), a failure
 * carrying an error message, or cancellation.
 */
package com.galrania.sharesdk;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

/**
 * 获取不同分享内容的回调
 *
 *
 */
public interface ImageLoaderCallback {
    void loadSuccessful(File file);

    void loadSuccessful(Bitmap bitmap);

    void loadSuccessful(InputStream inputStream);

    void loadFail(String error);

    void loadCancel();
}
