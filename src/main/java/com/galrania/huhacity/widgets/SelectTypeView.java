/*
 * A corner menu: a round button sits in the bottom-right corner, and tapping it enlarges the
 * view's own layout params by expandRatio, then fans round items out along a quarter circle up and
 * to the left. The size change comes first; the next onLayout computes item positions for the new
 * size and then fires the pending LayoutChangeListener, which starts the item animations.
 * Shrinking runs reverse animations and restores the collapsed size when they end. isExpand,
 * isInterrupt and sizeRestorePending carry this state across clicks, layout passes and animation
 * callbacks. setOperateName, setExpandViewTags and the two background setters rebuild all children
 * through init.
 */
package com.galrania.huhacity.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeView extends ViewGroup {

	/**
	 * 当前控件缩放的比例
	 */
	private float mScaleRate = 0.8f;

	/**
	 * The toggle button, always child 0; it keeps the collapsed size in the bottom-right corner
	 * and is scaled to mScaleRate while expanded.
	 */
	private TextImage mSortView;

	private int heightSize;

	private int widthSize;

	/**
	 * 是否是首次进入
	 */
	private boolean isFirstEnter;

	private CharSequence[] mExpandViewTags;

	private String sortName;

	/**
	 * True while no expand or shrink animation is pending; button taps are ignored while false,
	 * and item animation end callbacks set it back to true.
	 */
	private boolean isInterrupt = true;

	/**
	 * One-shot callback run at the end of onLayout; expandView sets it and the callback clears it,
	 * so later layout passes do not replay the expand animation.
	 */
	private LayoutChangeListener mChangeListener;

	/**
	 * 动画效果默认执行300毫秒
	 */
	public static final int ANIM_DURATION = 300;

	/**
	 * 中心点坐标
	 */
	private List<Point> mExpandViewCenterPoints;

	/**
	 * One entry per tag, indexed like the tags; when the selected item is not shown, its slot
	 * holds null.
	 */
	private List<TextImage> mExpandViews;

	boolean isShowSelectedView;

	private int mSelectedBg;

	private int defaultSelectedIndex;

	/**
	 * 展开时的比例
	 */
	private float expandRatio = 2.5f;

	private int mSortBGColor;

	private int mExpandViewBG;

	/**
	 * Collapsed size, captured on the first onMeasure only (guarded by isFirstEnter), so
	 * measurements taken while enlarged do not overwrite it. The expanded size is expandRatio
	 * times this: 50 px with 2.5 gives 125 px.
	 */
	private int mSortWidth;

	private int mSortHeight;

	private int textSize;

	private int textColor;

	private int textSelectColor;

	private boolean isExpand;

	/**
	 * Set by shrinkView so that only the first item animation to end restores the collapsed layout
	 * size, even though every item carries the same end listener.
	 */
	boolean sizeRestorePending;

	private OnStateChange stateChange;

	private OnItemClickListener mExpandItemClickListener;

	public SelectTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectTypeView);
		defaultSelectedIndex = a.getInt(R.styleable.SelectTypeView_selectIndex, 0);
		mSortBGColor = a.getColor(R.styleable.SelectTypeView_sortViewBG, this.getResources().getColor(R.color.rgb_ffffff));
		mExpandViewBG = a.getColor(R.styleable.SelectTypeView_expendViewBG, this.getResources().getColor(R.color.color_app_primary));
		mExpandViewTags = a.getTextArray(R.styleable.SelectTypeView_tags);
		sortName = a.getString(R.styleable.SelectTypeView_sortViewName);
		mSelectedBg = a.getColor(R.styleable.SelectTypeView_selectBG, mSortBGColor);
		isShowSelectedView = a.getBoolean(R.styleable.SelectTypeView_showSelectedView, true);
		// Fallbacks when attributes are absent: text size from DensityUtils.dp2px for 10, white
		// text, and the sort background reused as the selected background.
		textSize = a.getDimensionPixelOffset(R.styleable.SelectTypeView_textSize, DensityUtils.dp2px(getContext(), 10));
		textColor = a.getColor(R.styleable.SelectTypeView_textColor, Color.WHITE);
		// Not read from attributes; it is always the color_app_primary resource, also used for the
		// button's own text.
		textSelectColor = getResources().getColor(R.color.color_app_primary);
		if (TextUtils.isEmpty(sortName)) {
			sortName = "分类";
		}
		a.recycle();
		init();
	}

	public void setOperateName(String name) {
		sortName = name;
		init();
	}

	public void setExpandItemClickListener(OnItemClickListener itemClickListener) {
		mExpandItemClickListener = itemClickListener;
	}

	public void setExpandViewTags(CharSequence[] expandViewTags) {
		mExpandViewTags = expandViewTags;
		init();
	}

	public void setOperateViewBG(int sortViewBGColor) {
		mSortBGColor = sortViewBGColor;
		init();
	}

	public void setExpandRatio(float ratio) {
		expandRatio = ratio;
		requestLayout();
	}

	public void setExpandViewBG(int expandViewBG) {
		mExpandViewBG = expandViewBG;
		init();
	}

	public SelectTypeView.OnStateChange getStateChange() {
		return stateChange;
	}

	public void setStateChange(OnStateChange stateChange) {
		this.stateChange = stateChange;
	}

	/**
	 * 设ith个view默认进入选中状态
	 * 
	 * @param defaultSelectedIndex
	 */
	public void setDefaultSelectedIndex(int defaultSelectedIndex) {
		// Only backgrounds change here; setSelectedIndex below also switches text colors. Both
		// walk mExpandViews, which exists only after init ran with non-null tags.
		this.defaultSelectedIndex = defaultSelectedIndex;
		// 遍历子视图
		for (int i = 0; i < mExpandViews.size(); i++) {
			TextImage expandView = mExpandViews.get(i);
			if (defaultSelectedIndex == i) {
				expandView.setBG(mSelectedBg);
			} else {
				expandView.setBG(mExpandViewBG);
			}
		}
	}

	public void setSelectedIndex(int defaultSelectedIndex) {
		this.defaultSelectedIndex = defaultSelectedIndex;
		// 遍历子视图
		for (int i = 0; i < mExpandViews.size(); i++) {
			TextImage expandView = mExpandViews.get(i);
			if (defaultSelectedIndex == i) {
				expandView.setBG(mSelectedBg);
				expandView.setTextColor(textSelectColor);
			} else {
				expandView.setBG(mExpandViewBG);
				expandView.setTextColor(textColor);
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		// Rebuilds every child from the current fields, so any open expansion is discarded and
		// items start GONE.
		removeAllViews();
		mSortView = new TextImage(getContext());
		mSortView.viewInit(sortName, textSelectColor, mSortBGColor, textSize);
		mSortView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有在执行动画
				if (isInterrupt) {
					if (isExpand) {
						shrinkView();
					} else {
						expandView();
					}
				}
			}
		});
		addView(mSortView);
		// 如果标签不为空才初始化
		if (mExpandViewTags != null) {
			mExpandViews = new ArrayList<TextImage>();
			for (int i = 0; i < mExpandViewTags.length; i++) {
				TextImage tag = null;
				// 如果显示选中状态
				if (isShowSelectedView) {
					tag = new TextImage(getContext());
					if (getDefaultSelectIndex() == i) {
						tag.viewInit(mExpandViewTags[i], textSelectColor, mSelectedBg, textSize);
					} else {
						tag.viewInit(mExpandViewTags[i], textColor, mExpandViewBG, textSize);
					}
				} else {
					if (getDefaultSelectIndex() != i) {
						tag = new TextImage(getContext());
						tag.viewInit(mExpandViewTags[i], textColor, mExpandViewBG, textSize);
					}
				}
				mExpandViews.add(tag);
				if (tag != null) {
					final int position = i;
					tag.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Collapsing and moving the highlight happen only while expanded; the
							// listener is told the tag index either way.
							if (isExpand) {
								shrinkView();
								setSelectedIndex(position);
							}
							if (mExpandItemClickListener != null) {
								mExpandItemClickListener.itemClick(position);
							}
						}
					});
					tag.setVisibility(View.GONE);
				}
				addView(tag);
			}
		}
	}

	/**
	 * 获取默认选中的index
	 * 
	 * @return
	 */
	private int getDefaultSelectIndex() {
		return defaultSelectedIndex;
	}

	/**
	 * The base setLayoutParams requests a new layout, and the listener stored here runs at the end
	 * of that onLayout, once item positions exist for the new size.
	 */
	public void setLayoutParams(LayoutParams params, LayoutChangeListener listener) {
		super.setLayoutParams(params);
		mChangeListener = listener;
	}

	/**
	 * 获取当前选中的位置
	 * 
	 * @return
	 */
	public int getSelectedIndex() {
		return defaultSelectedIndex;
	}

	/**
	 * 展开视图
	 */
	private void expandView() {
		isInterrupt = false;
		if (stateChange != null) {
			stateChange.onExpand();
		}
		isExpand = true;
		LayoutParams params = getLayoutParams();
		// Collapsed 50 px with ratio 2.5 gives 125 px, leaving a 75 px margin on the left and top
		// for the items.
		params.width = (int) (expandRatio * mSortWidth);
		params.height = (int) (expandRatio * mSortHeight);
		setLayoutParams(params, new LayoutChangeListener() {

			@Override
			public void change() {
				// 开始动画效果
				for (int i = 0; i < mExpandViews.size(); i++) {
					final View view = mExpandViews.get(i);
					Point center = mExpandViewCenterPoints.get(i);
					AnimationSet animationSet = new AnimationSet(true);
					// 毫秒钟
					animationSet.setDuration(ANIM_DURATION);
					// 先加速后减速
					animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
					animationSet.setAnimationListener(new Animation.AnimationListener() {

						// Items stay hidden until their animation ends, when they are made visible
						// and button taps are allowed again.
						@Override
						public void onAnimationStart(Animation animation) {
							if (view.getVisibility() == View.VISIBLE) {
								view.setVisibility(View.GONE);
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							view.setVisibility(View.VISIBLE);
							isInterrupt = true;
						}
					});
					// Items are laid out at the button position minus their offset, so translating
					// from (x, y) to 0 starts them over the button.
					TranslateAnimation translateAnimation = new TranslateAnimation(center.x, 0, center.y, 0);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
					animationSet.addAnimation(new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 0.5f));
					animationSet.addAnimation(translateAnimation);
					animationSet.addAnimation(alphaAnimation);
					// 上一个动画未执行完毕时先取消
					Animation animation = view.getAnimation();
					if (animation != null && animation.hasStarted()) {
						animation.cancel();
					}

					view.startAnimation(animationSet);

					// 切换布局的接口在结束后要撤销掉才行
					mChangeListener = null;
				}

				// 当前控件动画
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, mScaleRate, 1, mScaleRate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(ANIM_DURATION);
				scaleAnimation.setFillAfter(true);
				// 上一个动画未执行完毕时先取消
				Animation animation = mSortView.getAnimation();
				if (animation != null && animation.hasStarted()) {
					animation.cancel();
				}

				mSortView.startAnimation(scaleAnimation);
			}
		});
	}

	/**
	 * 收缩视图
	 */
	private void shrinkView() {
		isExpand = false;
		isInterrupt = false;
		sizeRestorePending = true;

		// 其他视图的动画
		for (int i = 0; i < mExpandViews.size(); i++) {
			final View view = mExpandViews.get(i);
			Point center = mExpandViewCenterPoints.get(i);
			AnimationSet animationSet = new AnimationSet(true);
			// 毫秒钟
			animationSet.setDuration(ANIM_DURATION);
			// 先加速后减速
			animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			TranslateAnimation translateAnimation = new TranslateAnimation(0, center.x, 0, center.y);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			animationSet.addAnimation(new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f));
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					isInterrupt = true;
					if (sizeRestorePending) {
						sizeRestorePending = false;
						LayoutParams params = getLayoutParams();
						params.width = mSortWidth;
						params.height = mSortHeight;
						setLayoutParams(params);
					}
					if (stateChange != null) {
						stateChange.onShrink();
					}
				}
			});
			// 上一个动画未执行完毕时先取消
			Animation animation = view.getAnimation();
			if (animation != null && animation.hasStarted()) {
				animation.cancel();
			}
			view.startAnimation(animationSet);
		}

		// 当前控件的动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(mScaleRate, 1, mScaleRate, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(ANIM_DURATION);
		scaleAnimation.setFillAfter(true);
		// 上一个动画未执行完毕时先取消
		Animation animation = mSortView.getAnimation();
		if (animation != null && animation.hasStarted()) {
			animation.cancel();
		}
		mSortView.startAnimation(scaleAnimation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("TAG", "onMeasure");
		// An axis whose spec is not exact falls back to DensityUtils.dp2px for 50.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (MeasureSpec.EXACTLY != widthMode) {
			widthSize = DensityUtils.dp2px(getContext(), 50);
		}
		if (MeasureSpec.EXACTLY != heightMode) {
			heightSize = DensityUtils.dp2px(getContext(), 50);
		}
		setMeasuredDimension(widthSize, heightSize);
		if (!isFirstEnter) {
			mSortWidth = widthSize;
			mSortHeight = heightSize;
			isFirstEnter = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The button always keeps the collapsed size at the bottom-right: at 125×125 with a 50 px
		// collapsed size, it sits at (75,75)-(125,125).
		mSortView.layout(widthSize - mSortWidth, heightSize - mSortHeight, widthSize, heightSize);

		// 如果标签不为空才处理
		if (mExpandViewTags != null) {
			// 布局改变时重新计算坐标
			if (changed) {
				// When the selected item is hidden, one fewer position is computed.
				if (isShowSelectedView) {
					calcuteImageCenterPoint(mExpandViewTags.length);
				} else {
					calcuteImageCenterPoint(mExpandViewTags.length - 1);
				}
			}
			// 按中心点布局展开的子视图
			if (mExpandViews != null) {
				for (int index = 0; index < mExpandViewCenterPoints.size(); index++) {
					Point point = mExpandViewCenterPoints.get(index);
					// Each item takes the button's rectangle, moved left by point.x and up by
					// point.y.
					mExpandViews.get(index).layout(mSortView.getLeft() - point.x, mSortView.getTop() - point.y, mSortView.getRight() - point.x, mSortView.getBottom() - point.y);
				}
				Log.i("TAG", "change" + changed);
				if (mChangeListener != null) {
					mChangeListener.change();
				}
			}
		}
	}

	/**
	 * @param size
	 *            展开项的数量
	 */
	private void calcuteImageCenterPoint(int size) {
		// Spreads points from angle 0, at (radius, 0) or straight left of the button, to 90
		// degrees, at (0, radius) or straight up.
		Log.i("TAG", "calcuteImageCenterPoint");
		float degree = 0;
		try {
			// Integer division: size 3 gives 45 and size 5 gives 22, so the angles run 0, 22, 44,
			// 66, 88. Size 1 divides by zero, and the catch leaves degree 0, putting the single
			// point at (radius, 0).
			degree = 90 / (size - 1);
		} catch (ArithmeticException e) {
			degree = 0;
		}
		// The free margin left by enlarging: 0 while collapsed, 75 in the 125/50 example.
		float radius = Math.min(widthSize - mSortWidth, heightSize - mSortHeight);
		List<Point> points = new ArrayList<Point>();
		// Two items get fixed points (r/2, r) and (r, r/2) instead of the ends of the arc.
		if (size == 2) {
			points.add(new Point((int) (radius / 2), (int) radius));
			points.add(new Point((int) radius, (int) radius / 2));
		} else {
			for (int i = 0; i <= (size - 1); i++) {
				int x = 0, y = 0;
				float angle = i * degree;
				if (angle == 0) {
					x = (int) radius;
					y = 0;
				} else if (angle == 90) {
					x = 0;
					y = (int) radius;
				} else {
					// Between the ends, angle 45 with radius 75 gives (53, 53) after truncation.
					x = (int) (radius * Math.cos(Math.PI * (((double) angle) / 180)));
					y = (int) (radius * Math.sin(Math.PI * (((double) angle) / 180)));
				}
				points.add(new Point(x, y));
			}
		}
		mExpandViewCenterPoints = points;
	}

	/**
	 * 自定义textview来完成图片展开效果
	 */
	private class TextImage extends View {

		private String tag;

		private int bgColor;

		private int textColor;

		private int textSize;

		private Paint tagPaint;

		public TextImage(Context context) {
			super(context);
			tagPaint = new Paint();
			tagPaint.setAntiAlias(true);
		}

		/**
		 * Draws a gray disc the width of the view, then the background disc 2 px smaller, leaving
		 * a gray ring, with the tag centered on top.
		 */
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (tag != null && tagPaint != null) {
				// 辅助计算文字居中的变量
				Paint.FontMetricsInt fontMetrics = tagPaint.getFontMetricsInt();
				// Computed in parent coordinates; subtracting getTop below leaves (height -
				// (bottom + top)) / 2, which centers the text vertically from the font metrics.
				int baseLine = (getTop() + getBottom() - (fontMetrics.bottom + fontMetrics.top)) / 2;
				tagPaint.setTextAlign(Paint.Align.CENTER);
				Rect bounds = new Rect();
				tagPaint.getTextBounds(tag, 0, tag.length(), bounds);
				int textCenterX = getWidth() / 2;
				tagPaint.setColor(Color.GRAY);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, tagPaint);
				tagPaint.setColor(bgColor);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, tagPaint);
				tagPaint.setColor(textColor);
				tagPaint.setTextSize(textSize);
				canvas.drawText(tag, textCenterX, baseLine - getTop(), tagPaint);
			}
		}

		/**
		 * tag must be non-null, since it is converted with toString.
		 */
		public void viewInit(CharSequence tag, int txtcolor, int bgColor, int textSize) {
			this.tag = tag.toString();
			textColor = txtcolor;
			this.bgColor = bgColor;
			this.textSize = textSize;
			invalidate();
		}

		/**
		 * 设置背景色
		 * 
		 * @param bgColor
		 */
		public void setBG(int bgColor) {
			this.bgColor = bgColor;
			invalidate();
		}

		public void setTextColor(int color) {
			this.textColor = color;
			invalidate();
		}

	}

	/**
	 * Internal one-shot hook fired from onLayout after a size change requested through
	 * setLayoutParams(params, listener).
	 */
	interface LayoutChangeListener {
		void change();
	}

	/**
	 * onExpand fires when expansion starts; onShrink fires from each item's shrink animation end.
	 */
	public interface OnStateChange {
		void onShrink();

		void onExpand();
	}

	/**
	 * Receives the tag index of the tapped item.
	 */
	public interface OnItemClickListener {

		void itemClick(int position);

	}
}
