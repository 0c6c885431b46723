/*
 * Resolves an image path to a bitmap, file or stream; ShareConfig only stores an implementation
 * set through setUrlImageManager.
 */
package com.galrania.sharesdk;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

public interface UrlImageManager {

    Bitmap getImageBitmap(String imagePath);

    File getImageFile(String imagePath);

    InputStream getImageInputStream(String imagePath);
}
