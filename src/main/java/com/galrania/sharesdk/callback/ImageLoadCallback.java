/*
 * Callback pair reporting whether a bitmap load produced an image or failed.
 */
package com.galrania.sharesdk.callback;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void loadSuccess(Bitmap bitmap);

    void loadFial();
}
