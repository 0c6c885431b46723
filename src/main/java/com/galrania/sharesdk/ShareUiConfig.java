/*
 * Holds the look of the share panel as mutable fields, each starting from the default set here and
 * changed only through its setter. Not every field can be reached from outside. Some have a setter
 * but no getter, some the reverse, and a few have neither, so those always keep their defaults.
 */
package com.galrania.sharesdk;

import android.graphics.Color;

/**
 * 自定义样式配置
 */
public class ShareUiConfig {
	
	private String shareTitle = "分享到";
	private int textSize = 12;
	private int borderColor = Color.WHITE;
	private int itemPadding = 4;
	private int textColor = 0xFF323232;
	private int numColumns = 4;
	private int selectorDrawable = android.R.drawable.list_selector_background;
	private int pressedColor = Color.WHITE;
	private String cancelText = "取消";
	private int cornerRadius = 10;
	private int dividerColor = Color.WHITE;
	/**
	 * This is the same ARGB value as Color.WHITE, so the default background matches the default
	 * border, divider and pressed colours.
	 */
	private int backgroundColor = 0xFFFFFFFF;
	private int buttonDrawable = android.R.drawable.btn_default;
	private boolean cancelable = true; 
	
	public int getPressedColor() {
		return pressedColor;
	}
	
	public void setPressedColor(int color) {
		pressedColor = color;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(int color){
		backgroundColor  = color;
	}
	
	public int getSelectorDrawable(){
		return selectorDrawable;
	}
	
	public void setSelectorDrawable(int drawable){
		selectorDrawable = drawable;
	}
	
	public int getNumColumns(){
		return numColumns;
	}
	
	public void setBorderColor(int color){
		borderColor = color;
	}
	
	public int getItemPadding(){
		return itemPadding;
	}
	
	public void setTextColor(int color){
		this.textColor = color;
	}
	
	public int getTextColor(){
		return textColor;
	}
	
	public void setDividerColor(int color){
		dividerColor = color;
	}

	public boolean isCancelable() {
		return cancelable;
	}
	
	public void setButtonDrawable(int drawable) {
		buttonDrawable = drawable;
		
	}
}
