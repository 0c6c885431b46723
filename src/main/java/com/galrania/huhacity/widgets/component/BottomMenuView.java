/*
 * Bottom bar for an edit mode with a select-all radio button, an optional second radio button and
 * an operate label, reporting taps to one BottomMenuClickListener. The constructor inflates the
 * layout and lets xUtils inject both the fields and the @Event handlers. The two radio buttons are
 * kept mutually exclusive by hand, in the check handler and in the setters. Checks are reported
 * through onCheckedChanged, while rbClick reports plain clicks only when repeat clicks are
 * enabled.
 */
package com.galrania.huhacity.widgets.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.ViewHelper;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("InflateParams")
public class BottomMenuView extends LinearLayout {

    @ViewInject(R.id.rb_select_all)
    RadioButton mRbSelectAll;
    @ViewInject(R.id.rb_other)
    RadioButton mRbOther;
    @ViewInject(R.id.tv_operate)
    TextView mTvOperate;
    private BottomMenuClickListener mClickListener;
    /**
     * When true, a click on either radio button is reported with its current checked state, even
     * if the click did not change it.
     */
    private boolean enableRepeatClick;

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_edit, null, false);
        ViewHelper.inject(this, view);

        // The second option starts hidden; setOtherNameVisiable shows it.
        mRbOther.setVisibility(View.GONE);

        initCheckState();

        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initCheckState() {
        mRbSelectAll.setChecked(false);
        mRbOther.setChecked(false);
    }

    @Event(R.id.tv_operate)
    private void operate(View v) {
        if (mClickListener != null) {
            mClickListener.doOperate();
        }
    }

    /**
     * Only changes to checked are handled. Unchecking the other button from here fires this
     * handler again with false, which is ignored, so there is no loop.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = { R.id.rb_other, R.id.rb_select_all })
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == mRbOther) {
                mRbOther.setChecked(true);
                mRbSelectAll.setChecked(false);
                if (mClickListener != null) {
                    mClickListener.doOther(isChecked);
                }
            } else if (buttonView == mRbSelectAll) {
                mRbOther.setChecked(false);
                if (mClickListener != null) {
                    mClickListener.doSelectAll(isChecked);
                }
            }
        }
    }

    /**
     * Without enableRepeatClick this does nothing. With it on, a click that also changes the
     * checked state reaches the listener from both this handler and onCheckedChanged.
     */
    @Event(value = { R.id.rb_other, R.id.rb_select_all })
    private void rbClick(View v) {
        switch (v.getId()) {
            case R.id.rb_other:
                if(enableRepeatClick) {
                    if (mClickListener != null) {
                        mClickListener.doOther(mRbOther.isChecked());
                    }
                }
                break;
            case R.id.rb_select_all:
                if(enableRepeatClick) {
                    if (mClickListener != null) {
                        mClickListener.doSelectAll(mRbSelectAll.isChecked());
                    }
                }
                break;
        }
    }

    /**
     * 设置第三个选项文字
     * 
     * @param res
     */
    public void setOtherName(int res) {
        mRbOther.setText(res);
    }

    public void setOtherName(String text) {
        mRbOther.setText(text);
    }

    /**
     * 设置“其它”按钮隐藏显示
     * @param visibility {@link #GONE} 或{@link #VISIBLE}
     */
    public void setOtherNameVisiable(final int visibility){
        if(mRbOther.getVisibility() != visibility){
            mRbOther.setVisibility(visibility);
        }
    }

    public void setBottomMenuClickListener(BottomMenuClickListener l) {
        mClickListener = l;
    }

    public void setOperateName(int res) {
        mTvOperate.setText(res);
    }

    public void setOperateName(String operate) {
        mTvOperate.setText(operate);
    }

    public void setSelectAllName(String text) {
        mRbSelectAll.setText(text);
    }

    public void setSelectAllName(int res) {
        mRbSelectAll.setText(res);
    }
    
    /**
     * Checking select-all first unchecks the other option. Because setChecked fires the injected
     * change handler whenever the state changes, the listener also receives doSelectAll(true).
     */
    public void setSelectAllItemCheck(final boolean result){
    	if(result){
    		mRbOther.setChecked(false);
    	}
    	mRbSelectAll.setChecked(result);
    	invalidate();
    }

    /**
     * Mirrors setSelectAllItemCheck for the second option. Passing false only unchecks it and
     * leaves select-all as it is.
     */
    public void setOtherItemCheck(final boolean result){
        if(result){
            mRbSelectAll.setChecked(false);
        }
        mRbOther.setChecked(result);
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    public interface BottomMenuClickListener {
        void doSelectAll(boolean isSelectAll);

        void doOther(boolean isSelectOther);

        void doOperate();
    }
}
