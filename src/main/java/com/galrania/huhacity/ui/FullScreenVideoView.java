/*
 * Video view that, once both video dimensions are positive, shrinks one side of its measured size
 * to match the video's aspect ratio.
 */
package com.galrania.huhacity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 对view进行测量，如果不是固定大小，按视频尺寸的宽高比调整

		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Compares ratios by cross-multiplying. For 1920x1080 video in 1080x1920 space,
			// 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607.
			if (videoWidth * height > videoHeight * width) {
				height = videoHeight * width / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = videoWidth * height / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * @param vheight
	 *            the video height to set
	 */
	public void setVideoHeight(int vheight) {
		// Only stored; onMeasure reads it on the next measure pass.
		videoHeight = vheight;
	}

	/**
	 * @param vwidth
	 *            the video width to set
	 */
	public void setVideoWidth(int vwidth) {
		videoWidth = vwidth;
	}
}
