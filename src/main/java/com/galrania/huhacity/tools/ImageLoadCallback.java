/*
 * Callback for an image load: the bitmap on success, or failure.
 */
package com.galrania.huhacity.tools;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	
	//加载成功
	void onSuccess(Bitmap bm);
	//加载失败
	void onError();
	
}
