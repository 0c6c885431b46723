/*
 * Shows a pop-up grid of options below an anchor view and reports the option tapped. The
 * constructor builds a three-column single-choice GridView inside a screen-wide LinearLayout and
 * hands it to BasePopupWindow. show then sets the adapter, marks the checked position and opens
 * the window. A tap forwards the position and the adapter's item to the callback stored by the
 * latest show, then closes the window.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

public class SingleChoicePopWindowHelper implements AdapterView.OnItemClickListener
{
    /**
     * Set before the views are built, because createContentView reads it.
     */
    private Context mContext;
    private GridView mPopOptionContent;
    private BasePopupWindow mPopupWindow;
    /**
     * Kept as a raw type so one field can hold callbacks for any item type; the item is passed
     * through unchecked, so T must match the adapter's items.
     */
    private OnItemClickCallBack mListener;

    public SingleChoicePopWindowHelper(Context context, View anchorView)
    {
        mContext = context;
        // The content is built first because the pop-up window takes it as an argument.
        createPopWindow(anchorView, createContentView());

    }

    public GridView getContentView()
    {
        return mPopOptionContent;
    }

    private void createPopWindow(View anchorView, View content)
    {
        mPopupWindow = new BasePopupWindow(
                anchorView, content, mContext);
    }

    private View createContentView()
    {
        int padding10 = DensityUtils.dip2px(mContext, 10);
        mPopOptionContent = new GridView(mContext);
        mPopOptionContent.setVerticalSpacing(AutoLayoutHelper.getInstance().scale(20, false, true));
        // Three columns by default; show may switch to two.
        mPopOptionContent.setNumColumns(3);
        mPopOptionContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mPopOptionContent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Spare width is spread evenly as spacing, so the columns keep their set width.
        mPopOptionContent.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        // Padding is applied only at the top and bottom; the sides stay at 0.
        mPopOptionContent.setPadding(0, padding10, 0, padding10);
        mPopOptionContent.setBackgroundResource(R.drawable.shape_solid_c1_w1_stroke_c4_corners_tlr_5);
        mPopOptionContent.setColumnWidth(AutoLayoutHelper.getInstance().scale(176, true, false));
        mPopOptionContent.setOnItemClickListener(this);
        LinearLayout linearLayout = new LinearLayout(mContext);
        // The grid gets the full screen width and the height of its own content.
        linearLayout.addView(mPopOptionContent, AutoLayoutHelper.getInstance().getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return linearLayout;
    }

    public PopupWindow getPopWindow()
    {
        return mPopupWindow;
    }

    public <T> void show(QuickAdapter<T> adapter, int checkedPosition,
                         OnItemClickCallBack<T> listener)
    {
        if (mPopupWindow != null)
        {
            this.mListener = listener;
            // Exactly two options get two columns; any other count, including one, uses three.
            if (adapter.getCount() == 2)
            {
                mPopOptionContent.setNumColumns(adapter.getCount());
            }
            else
            {
                mPopOptionContent.setNumColumns(3);
            }
            mPopOptionContent.setAdapter(adapter);
            // In single-choice mode, marking this position clears any earlier check.
            mPopOptionContent.setItemChecked(checkedPosition, true);
            mPopupWindow.showOnBottomByAnchor();
        }
    }

    public void hiden()
    {
        if (mPopupWindow != null)
        {
            if (mPopupWindow.isShowing())
            {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mListener != null)
        {
            // The item is read from the grid's current adapter, which is the one passed to the
            // latest show.
            Object item = mPopOptionContent.getAdapter().getItem(position);
            mListener.onItemClick(position, item);
        }
        // The window closes after every tap, even when no callback is set.
        hiden();
    }

    public boolean isItemCheck(int position)
    {
        // Reflects the grid's checked state, which single-choice mode updates on each tap.
        return mPopOptionContent.isItemChecked(position);
    }


    public interface OnItemClickCallBack<T>
    {
        void onItemClick(int position, T item);
    }
}
