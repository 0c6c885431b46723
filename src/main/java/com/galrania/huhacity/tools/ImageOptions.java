/*
 * Holds the settings for one image load: priority, circular crop, bitmap config, placeholder and
 * error images, fade and caching flags. Builder fills a fresh instance, and build() returns that
 * same instance rather than a copy, so setters called after build still change it.
 */
package com.galrania.huhacity.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageOptions {
	//图片加载优先级
	public enum Priority{
		LOW,
		NORMAL,
		HIGH,
	}
	
	/**
	 * Shared instance with every default: RGB_565, memory and disk cache on, zero resource ids, no
	 * cross-fade, no circle and a null priority.
	 */
	public static final ImageOptions DEFAULT = new ImageOptions();
	//图片加载优先级
	private Priority priority;
	//是否剪切圆形
	private boolean circle;
	private boolean useMemoryCache = true;
	//图片config
	private Bitmap.Config config = Bitmap.Config.RGB_565;
	//加载中默认图片
	private int loadingResId = 0;
	//加载错误默认图片
	private int failResId = 0;
	//加载中默认图片
	private Drawable loadingDrawable = null;
	//加载错误默认图片
	private Drawable failDrawable = null;
	//加载中再淡入
	private boolean crossFade = false;
	//加载到磁盘
	private boolean diskCache = true;
	
	public Priority getPriority() {
		return priority;
	}
	public boolean isCircle() {
		return circle;
	}
	public Bitmap.Config getConfig() {
		return config;
	}
	public int getLoadingResId() {
		return loadingResId;
	}
	public int getFailResId() {
		return failResId;
	}
	public boolean isCrossFade() {
		return crossFade;
	}
	public boolean isDiskCache() {
		return diskCache;
	}
	
	public static class Builder {
		/**
		 * The instance under construction; reset() replaces it, so a builder can start over from
		 * defaults.
		 */
		protected ImageOptions options;
		public Builder() {
			reset();
		}
		protected void reset() {
			options = new ImageOptions();
		}
		public ImageOptions build() {
			return options;
		}
		/**
		 * 设置加载优先级
		 */
		public Builder setPriority(Priority priority){
			this.options.priority = priority;
			return this;
		}
		/**
		 * 设置默认图的id
		 */
		public Builder setLoadingResId(int loadingResId){
			this.options.loadingResId = loadingResId;
			return this;
		}
		/**
		 * 设置加载失败默认图片的id
		 */
		public Builder setFailResId(int failResId){
			this.options.failResId = failResId;
			return this;
		}
		/**
		 * 是否需要圆图
		 */
		public Builder setCircle(boolean circle){
			this.options.circle = circle;
			return this;
		}
		/**
		 * 是否缓存到sd卡
		 */
		public Builder setDiskCache(boolean diskCache){
			this.options.diskCache = diskCache;
			return this;
		}
		
	}

}
