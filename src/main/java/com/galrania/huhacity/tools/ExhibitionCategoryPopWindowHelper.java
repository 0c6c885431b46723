/*
 * Shows a single-choice list of exhibition categories in a popup anchored to a given view, and
 * reports the picked item. The constructor builds the list inside a screen-wide wrapper and
 * creates the BasePopupWindow around it. show() then binds a fresh adapter, checks the given row
 * and opens the popup below the anchor. Clicking a row calls the registered callback and dismisses
 * the popup, and touching the wrapper outside the list also dismisses it.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.util.List;

public class ExhibitionCategoryPopWindowHelper implements AdapterView.OnItemClickListener{
    private BasePopupWindow mPopupWindow;
    private Context mContext;
    private ListView mPopOptionContent;
    private OnItemClickCallBack mListener;
    private QuickAdapter<ExhibitionCategoryEntity> mQuickAdapter;

    public ExhibitionCategoryPopWindowHelper(Context context, View toAffixThisView) {
        mContext = context;
        createPopWindow(toAffixThisView, createContentView());
    }

    public ListView getContentView() {
        return mPopOptionContent;
    }

    private void createPopWindow(View toAffixThisView, View contentView) {
        mPopupWindow = new BasePopupWindow(toAffixThisView, contentView, mContext, true);
        Drawable background = toAffixThisView.getContext().getResources().getDrawable(R.drawable.drawable_c9);
        mPopupWindow.setBackgroundDrawable(background);
    }

    private View createContentView() {
        mPopOptionContent = new ListView(mContext);
        mPopOptionContent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mPopOptionContent.setBackgroundResource(R.drawable.shape_solidfffff_stoke969696);
        mPopOptionContent.setOnItemClickListener(this);
        LinearLayout view = new LinearLayout(mContext);
        // The list spans the screen width and wraps its height, so the wrapper's area below the
        // list is the region treated as outside it.
        view.addView(mPopOptionContent, AutoLayoutHelper.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.rgb_f1f1f1));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean dismiss = false;
                // Touch coordinates are relative to the wrapper, whose list sits at its top-left,
                // so any point to the right of or below the list counts as outside; returning true
                // then consumes the touch.
                if (event.getX() > mPopOptionContent.getWidth() || event.getY() > mPopOptionContent.getHeight()) {
                    // dismiss when touching the area outside of the list
                    dismiss = true;
                    Logger.d("dismiss helper view");
                    getPopWindow().dismiss();
                }
                return dismiss;
            }
        });
        return view;
    }

    public PopupWindow getPopWindow() {
        return mPopupWindow;
    }

    /**
     * Replaces the adapter and the callback on every call, so repeated calls reuse the same popup
     * with new data; nothing happens if no popup exists.
     */
    public void show(List<ExhibitionCategoryEntity> exhibitionCategoryEntities, int checkedPos, OnItemClickCallBack listener) {
        if(mPopupWindow != null){
            mListener = listener;
            mQuickAdapter = new QuickAdapter<ExhibitionCategoryEntity>(
                    mContext, R.layout.layout_exhibition_category, exhibitionCategoryEntities) {
                @Override
                protected void convert(AdapterViewHolder helper,
                                       ExhibitionCategoryEntity item) {

                    // The row layout's root is expected to be a CheckedTextView, and rows with
                    // another root are left unbound. The check mark comes from the list's choice
                    // state, so only the row the list holds as checked shows it.
                    View v = helper.getView();
                    if(v instanceof CheckedTextView) {
                        ((CheckedTextView) v).setText(item.getCategoryname());
                        ((CheckedTextView) v).setMinHeight(AutoLayoutHelper.getInstance().scale(88,true,true));
                        ((CheckedTextView) v).setChecked(mPopOptionContent.isItemChecked(helper.getPosition()));
                        v.setPadding(AutoLayoutHelper.getInstance().scale(30,true,true),0,0,0);
                    }
                }
            };
            mPopOptionContent.setAdapter(mQuickAdapter);
            // Set after setAdapter because giving a ListView a new adapter clears its checked
            // items.
            mPopOptionContent.setItemChecked(checkedPos, true);
            mPopupWindow.showOnBottomByAnchor();
        }
    }

    public void hiden() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null){
            ExhibitionCategoryEntity item = mQuickAdapter.getItem(position);
            mListener.onItemClick(position,item);
        }
        hiden();
    }

    public boolean isItemCheck(int position){
        return mPopOptionContent.isItemChecked(position);
    }

    /**
     * Receives the clicked row's position together with its entity.
     */
    public interface OnItemClickCallBack {
        void onItemClick(int position, ExhibitionCategoryEntity item);
    }
}
