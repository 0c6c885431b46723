/*
 * Video view that measures to the available space, shrunk along one axis to keep the aspect ratio
 * set through setVideoWidth and setVideoHeight; until both are positive it takes the default size.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Cross-multiplying compares the ratios without division; a 1920×1080 video in a
			// 1080×1920 area gets height 1080 × 1080 / 1920 = 607.
			if (videoWidth * height > videoHeight * width) {
				height = videoHeight * width / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = videoWidth * height / videoHeight;
			}
		}
		setMeasuredDimension(width, height);

	}

	private int videoWidth;
	private int videoHeight;

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

}
