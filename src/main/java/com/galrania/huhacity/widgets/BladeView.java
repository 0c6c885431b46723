/*
 * Vertical index bar: the touch position is mapped to a letter, the letter goes to a listener, and
 * the letter is shown large in a popup centred in the window. After the finger lifts, the popup is
 * dismissed 800 ms later. Entry 0 is never drawn and never selectable. The letter array is static,
 * so it is shared by every instance.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;

public class BladeView extends View {

    /**
     * 显示的字母
     */
    private static String[] INDEX_LETTERS = new String[] { "#", "A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Index of the touched letter, or -1 when nothing is touched.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    private boolean touching = false;
    private OnItemClickListener itemClickListener;

    PopupWindow popupWindow;

    private TextView popupTextView;

    private Handler handler = new Handler();

    /**
     * Holds this view so the delayed dismiss can reach popupWindow.
     */
    private Runnable hidePopupTask = new HidePopupTask(this);

    /**
     * 字体未选中时的颜色
     */
    private int normalColor = getResources().getColor(R.color.app_c6_gray);
    /**
     * 字体选中时的颜色
     */
    private int selectedColor = getResources().getColor(
            R.color.app_c12_peach);

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFakeBoldText(true);
        paint.setTextSize(DensityUtils.dp2px(context, 12));
        paint.setAntiAlias(true);
    }

    private void scheduleHidePopup() {
        handler.postDelayed(hidePopupTask, 800);
    }

    private void showLetter(int index) {
        // The popup is created lazily, the first time a letter is shown.
        if (popupWindow == null) {
            handler.removeCallbacks(hidePopupTask);
            popupTextView = new TextView(getContext());
            popupTextView.setBackgroundColor(Color.GRAY);
            popupTextView.setTextColor(Color.WHITE);
            popupTextView.setTextSize(25);
            popupTextView.setGravity(Gravity.CENTER);
            // The popup is a 100 by 100 pixel box.
            popupWindow = new PopupWindow(popupTextView, 100, 100);
        }
        String letter;
        letter = INDEX_LETTERS[index];
        popupTextView.setText(letter);
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(getRootView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    private void selectItem(int index) {
        // Without a listener nothing is reported and no popup appears, though the letter is still
        // highlighted.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(INDEX_LETTERS[index]);
            showLetter(index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedId = selectedIndex;

        // Example: height 540 with 27 entries and a touch at y 100 gives 100/540*27 = 5.0, so
        // index 5, "E". Small negative y truncates to 0, and y at or past the bottom gives at
        // least the array length. The range check below rejects both.
        final int itemId = (int) (y / getHeight() * INDEX_LETTERS.length);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            // Staying inside the same slot sends no repeat callback.
            if (oldSelectedId != itemId) {
                if (itemId > 0 && itemId < INDEX_LETTERS.length) {
                    selectItem(itemId);
                    selectedIndex = itemId;
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (oldSelectedId != itemId) {
                if (itemId > 0 && itemId < INDEX_LETTERS.length) {
                    selectItem(itemId);
                    selectedIndex = itemId;
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            touching = false;
            selectedIndex = -1;
            scheduleHidePopup();
            invalidate();
            break;
        default:
            break;
        }

        // Returning true consumes every event here, so onTouchEvent never runs.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int height = getHeight();
        int width = getWidth();
        // 获取每一个字母的高度
        int singleHeight = height / INDEX_LETTERS.length;

        // Starts at 1 so entry 0 is skipped, matching the touch rule.
        for (int i = 1; i < INDEX_LETTERS.length; i++) {
            if (i != selectedIndex) {
                paint.setColor(normalColor);
            } else {
                paint.setColor(selectedColor);
            }
            float x = width / 2 - paint.measureText(INDEX_LETTERS[i]) / 2;
            // The baseline sits at the bottom edge of slot i, which is the same band a touch maps
            // to index i. For example, with singleHeight 20 and i 1 the baseline is at y 40.
            float y = i * singleHeight + singleHeight;
            canvas.drawText(INDEX_LETTERS[i], x, y, paint);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;

    }

    /**
     * 替换显示的字母，第一项与"#"一样不显示、不可选
     */
    public void setLetter(List<String> letters) {
        // The array is static, so this replaces the letters for every BladeView, not only this
        // one.
        INDEX_LETTERS = letters.toArray(new String[letters.size()]);
        selectedIndex = -1;
        invalidate();
    }

    public interface OnItemClickListener {
        public void onItemClick(String letter);
    }

    /** 隐藏字母弹窗 **/
    private static class HidePopupTask implements Runnable {
        private final BladeView bladeView;

        HidePopupTask(BladeView bladeView) {
            this.bladeView = bladeView;
        }

        @Override
        public void run() {
            // The dismiss can run before any popup exists, since release schedules it even when no
            // letter was ever shown.
            if (bladeView.popupWindow != null) {
                bladeView.popupWindow.dismiss();
            }
        }
    }

}
