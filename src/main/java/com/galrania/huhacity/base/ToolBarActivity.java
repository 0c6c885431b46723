/*
 * Base activity that wraps each content layout in a ToolbarLayout, installs that layout's Toolbar
 * as the support action bar and routes titles to it. setContentView must run before setTitle,
 * setMarkVisible or getContentView, since each of them uses mToolBarHelper. While the overflow
 * menu is open, an overlay over the content dims the screen. Reflection forces an overflow button
 * and icons in the overflow list, and static helpers build theme-styled TextView menu items in a
 * right-aligned container.
 */
package com.galrania.huhacity.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.ToolbarLayout;
import com.galrania.huhacity.widgets.CenterTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ToolBarActivity extends BaseActivity implements
		ActionBar.OnMenuVisibilityListener {

	protected ToolbarLayout mToolBarHelper;
	private static final int TEXT_VERTICAL_SUB_SIZE = 3; // DP
	private static final int GENERATED_ITEM_PADDING = 4; // DP
	/**
	 * Caps each side of an item icon separately, without keeping the aspect ratio.
	 */
	private static final int MAX_ICON_SIZE = 32; // The maximum size of an icon
													// drawable, in dp

	protected ViewGroup CustomMenuContainer; // 自定义菜单容器
	private View vMark;
	/**
	 * When true, opening the toolbar menu shows the dimming overlay.
	 */
	protected boolean popMenuShowDark = true; // 是否popMenu显示屏幕变暗

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar aBar = getSupportActionBar();
		// The action bar may be null, and then no dimming callback is registered.
		if (aBar != null)
			aBar.addOnMenuVisibilityListener(this);
		// Passes an already set title through the overridden setTitle so it reaches the toolbar.
		if (!StringUtils.isEmpty(getTitle()))
			setTitle(getTitle()); // 设置标题，如果设置过的话
		forceShowOverflowMenu(mContext);
	}

	@Override
	public void setTitle(int titleId) {
		// The activity's own title is emptied, so the text is held only by the toolbar helper.
		super.setTitle("");
		mToolBarHelper.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle("");
		mToolBarHelper.setTitle(title);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setContentView(int layoutResID) {
		// The helper is created from the layout id. Its container becomes the activity's content
		// and its toolbar becomes the action bar, and the hook runs last so subclasses get a
		// toolbar that is already installed.
		mToolBarHelper = new ToolbarLayout(this, layoutResID);
		super.setContentView(mToolBarHelper.getContainer());
		setSupportActionBar(mToolBarHelper.getToolbar());
		onCreateCustomToolBar(mToolBarHelper.getToolbar()); // 可重写该方法添加特定视图
	}

	/**
	 * 添加toolBar上的自定义视图，该方法会在setContentView后被调用
	 * 
	 * @param toolbar
	 *            toolBar实例
	 */
	public void onCreateCustomToolBar(Toolbar toolbar) {

		// Zero start and end insets let custom views reach the toolbar edges.
		toolbar.setContentInsetsRelative(0, 0); // 去除左右边距
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		// Runs before each panel preparation so the overflow list can show item icons.
		setOverflowIconVisible(menu);
		return super.onPrepareOptionsPanel(view, menu);
	}

	/**
	 * toolBar菜单状态回调
	 * 
	 * @param visible
	 *            toolBar菜单是否可见
	 */
	@Override
	public void onMenuVisibilityChanged(boolean visible) {
		if (popMenuShowDark)
			setMarkVisible(visible);
	}

	/**
	 * 设置遮罩层可见不可见，即界面变暗或恢复正常
	 * 
	 * @param visible
	 *            可见与否
	 */
	protected void setMarkVisible(boolean visible) {
		if (visible) {
			if (vMark == null) {
				// The overlay is created once and then reused. Because it is focusable and
				// clickable, it takes touches meant for the content beneath. It is added after the
				// content with the content's layout params, so it covers the same area and draws
				// on top.
				vMark = new View(mContext);
				vMark.setFocusable(true);
				vMark.setClickable(true);
				vMark.setBackgroundColor(getResources().getColor(
						R.color.color_trans_55));
				mToolBarHelper.getContainer().addView(vMark,
						mToolBarHelper.getContent().getLayoutParams());
			}
			if (vMark.getVisibility() != View.VISIBLE)
				vMark.setVisibility(View.VISIBLE);
		} else if (vMark != null && vMark.getVisibility() != View.GONE)
			vMark.setVisibility(View.GONE);
	}

	/**
	 * 强制显示溢出菜单，即使设备带有实体菜单键
	 * 
	 * @param context
	 *            加载view的环境，一般为activity或者application
	 */
	protected static void forceShowOverflowMenu(Context context) {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			// Clearing this framework flag makes the overflow button appear even on devices with a
			// hardware menu key; any reflection failure only prints the stack trace.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置MenuBuilder的图标，使其可以显示图标
	 * 
	 * @param menu
	 *            溢出菜单容器
	 */
	protected static void setOverflowIconVisible(Menu menu) {
		if (menu != null) {
			// Only a menu whose class is named MenuBuilder gets icons. Errors are swallowed, and
			// the menu then shows without them.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu
							.getClass()
							.getDeclaredMethod("setOptionalIconsVisible",
									boolean.class);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 获得自定义Menu的容器，如未含有则自动生成一个
	 * 
	 * @param toolbar
	 *            toolBar实例
	 * @return 容器ViewGroup
	 */
	protected ViewGroup generateCustomMenuContainer(Toolbar toolbar) {
		// A non-null CustomMenuContainer is returned as it is. Otherwise a new horizontal
		// LinearLayout, aligned right and centred vertically, is added to the toolbar and
		// returned.
		if (CustomMenuContainer != null)
			return CustomMenuContainer;
		// Set the layout params for the container
		Toolbar.LayoutParams containerParams = new Toolbar.LayoutParams(
				Toolbar.LayoutParams.WRAP_CONTENT,
				Toolbar.LayoutParams.WRAP_CONTENT);
		containerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

		// Create and set up the menu item container
		LinearLayout containerLayout = new LinearLayout(mContext);
		containerLayout.setOrientation(LinearLayout.HORIZONTAL);
		containerLayout.setGravity(Gravity.CENTER_VERTICAL);
		toolbar.addView(containerLayout, containerParams);
		return containerLayout;
	}

	protected static TextView generateCustomMenu(Context context,
			ViewGroup container, Drawable icon, MenuGravity gravity,
			CharSequence title) {
		return generateCustomMenu(context, container, icon, gravity, title,
				GENERATED_ITEM_PADDING);
	}

	/**
	 * 生成自定义manu，图标与文字方向可变，并加至container容器中
	 * 
	 * 
	 * @param context
	 *            使用的上下文环境，一般为当前activity
	 * @param container
	 *            TextView的容器
	 * @param icon
	 *            菜单项图标，null时不设置
	 * @param gravity
	 *            图标位于文字的方向，参见MenuGravity枚举
	 * @param title
	 *            TextView的文字
	 * @param padding
	 *            菜单项的左右内边距
	 * @return 设置好文字图标方向及内容的TextView
	 */
	protected static TextView generateCustomMenu(Context context,
			ViewGroup container, Drawable icon, MenuGravity gravity,
			CharSequence title, int padding) {
		int custom_style, custom_style_text; // 字体，边框样式id
		Drawable menu_background; // 背景
		int min_width, min_height;

		// Resource ids default to 0 when the theme lacks the attribute. Each TypedArray is read
		// fully before recycle, since its values are invalid afterwards.
		TypedArray ta = context
				.getTheme()
				.obtainStyledAttributes(
						new int[] { R.attr.actionMenuTextAppearance,
								R.attr.actionButtonStyle });
		custom_style_text = ta.getResourceId(0, 0);
		custom_style = ta.getResourceId(1, 0);
		ta.recycle();
		// 读取菜单样式
		TypedArray ta2 = context.getTheme().obtainStyledAttributes(
				custom_style,
				new int[] { android.R.attr.background,
						android.R.attr.minWidth, android.R.attr.minHeight });
		// Background, minimum width and minimum height come from the action button style, so
		// generated items take the theme's action button look and size.
		menu_background = ta2.getDrawable(0);
		min_width = ta2.getDimensionPixelSize(1, 0);
		min_height = ta2.getDimensionPixelSize(2, 0);
		ta2.recycle();

		TextView menuItem = new CenterTextView(context, null, custom_style);

		menuItem.setMinimumWidth(min_width);
		menuItem.setMinimumHeight(min_height);
		menuItem.setClickable(true);
		menuItem.setBackgroundDrawable(menu_background);
		menuItem.setSingleLine();
		menuItem.setTextAppearance(context, custom_style_text);
		menuItem.setText(title);
		menuItem.setIncludeFontPadding(false);

		float fontSize = menuItem.getTextSize();
		// Get and attach the icon
		if (icon != null) {
			// Each side is capped on its own: with iconSize 64 px, a 96 by 48 icon gets bounds of
			// 64 by 48.
			int iconSize = DensityUtils.dpToPx(context, MAX_ICON_SIZE);
			icon.setBounds(
					0,
					0,
					Math.min(icon.getIntrinsicWidth(), iconSize),
					Math.min(icon.getIntrinsicHeight(), iconSize)); // 调整图标大小
			// A null gravity puts the icon on the left. With no icon, gravity is ignored and only
			// text is shown.
			gravity = gravity == null ? MenuGravity.LEFT : gravity;
			switch (gravity) {
			case LEFT:
				menuItem.setCompoundDrawables(icon, null, null, null);
				menuItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;
			case TOP:
				menuItem.setCompoundDrawables(null, icon, null, null);
				menuItem.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				// The text shrinks by TEXT_VERTICAL_SUB_SIZE converted to pixels: a 42 px font
				// with a 9 px reduction becomes 33 px.
				menuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize
						- DensityUtils.dpToPxFloat(context, TEXT_VERTICAL_SUB_SIZE));
				break;
			case RIGHT:
				menuItem.setCompoundDrawables(null, null, icon, null);
				menuItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				break;
			case BOTTOM:
				menuItem.setCompoundDrawables(null, null, null, icon);
				menuItem.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				menuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize
						- DensityUtils.dpToPxFloat(context, TEXT_VERTICAL_SUB_SIZE));
			default:
				break;
			}
		}
		// Only left and right padding are set; top and bottom become 0.
		menuItem.setPadding(padding, 0, padding, 0);
		// The item is attached to the container before it is returned.
		container.addView(menuItem, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		return menuItem;
	}

	public enum MenuGravity {
		LEFT, TOP, RIGHT, BOTTOM
	}

	public View getContentView() {
		// Returns the view that setContentView installed as content, not the bare layout.
		return mToolBarHelper.getContainer();
	}
}
