/*
 * Bottom bar with two radio-style buttons, "other" and "select all", plus an operate label, all
 * forwarded to a BottomMenuClickListener. Its child views come from the layout_edit layout and are
 * bound through xutils annotations by ViewHelper.inject. Checking either button unchecks the
 * other, and only newly checked states reach the listener through the checked-change handler. When
 * repeat clicks are enabled, every tap also reports the button's current state, even when it was
 * already checked.
 */
package com.galrania.huhacity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

    @ViewInject(R.id.rb_other)
    RadioButton otherRadio;
    @ViewInject(R.id.rb_select_all)
    RadioButton selectAllRadio;
    
    @ViewInject(R.id.tv_operate)
    TextView operateText;
    private BottomMenuClickListener clickListener;
    private boolean repeatClickEnabled;

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent, so the layout root's own params are dropped; addView below
        // gives it full width and wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit, null, false);
        // The injected fields stay null until this call, so every later step in the constructor
        // depends on it running first.
        ViewHelper.inject(this, view);
        
        // "Other" starts hidden; setOtherNameVisiable can show it.
        otherRadio.setVisibility(View.GONE);
        clearChecks();
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {
            R.id.rb_other, R.id.rb_select_all })
    private void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Unchecks are ignored, so clearChecks and the mutual unchecking below never notify the
        // listener.
        if(isChecked){
            if (v == otherRadio) {
                otherRadio.setChecked(true);
                selectAllRadio.setChecked(false);
                if (clickListener != null) {
                    clickListener.onOtherChecked(isChecked);
                }
            } else if (v == selectAllRadio) {
                // Only "other" has to be cleared here, because select-all is the button that just
                // became checked.
                otherRadio.setChecked(false);
                if (clickListener != null) {
                    clickListener.onSelectAllChecked(isChecked);
                }
            }
        } 
    }

    @Event(R.id.tv_operate)
    private void operate(View view) {
        if (clickListener != null) {
            clickListener.onOperate();
        }
    }

    /**
     * Click events fire on every tap, including a tap on a button that is already checked and so
     * causes no checked change. When repeat clicks are enabled, a tap that newly checks a button
     * reaches the listener through both handlers.
     */
    @Event(value = { R.id.rb_other, R.id.rb_select_all })
    private void rbClick(View view) {

        switch (view.getId()) {
        case R.id.rb_other:
            if (repeatClickEnabled) {
                if (clickListener != null) {
                    clickListener.onOtherChecked(otherRadio.isChecked());
                }
            }
            break;
        case R.id.rb_select_all:
            if (repeatClickEnabled) {
                if (clickListener != null) {
                    clickListener.onSelectAllChecked(selectAllRadio
                            .isChecked());
                }
            }
            break;
        default:
            break;
        }
    }

    public void clearChecks() {
        selectAllRadio.setChecked(false);
        otherRadio.setChecked(false);
    }

    public void setBottomMenuClickListener(
            BottomMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEnableRepeatClick(boolean enable) {
        repeatClickEnabled = enable;
    }

    public void setOperateName(int resid) {
        operateText.setText(resid);
    }

    public void setOperateName(String name) {
        operateText.setText(name);
    }

    /**
     * A programmatic check goes through onCheckedChanged as well, so the listener hears true; an
     * uncheck is silent.
     */
    public void setOtherItemCheck(boolean isChecked) {
        if (isChecked) {
            selectAllRadio.setChecked(false);
        }
        otherRadio.setChecked(isChecked);
    }

    public void setOtherName(int resid) {
        otherRadio.setText(resid);
    }

    public void setOtherName(String name) {
        otherRadio.setText(name);
    }

    public void setOtherNameVisiable(int visiable) {
        if (otherRadio.getVisibility() != visiable) {
            otherRadio.setVisibility(visiable);
        }
    }

    public void setSelectAllItemCheck(boolean isChecked) {
        if (isChecked) {
            otherRadio.setChecked(false);
        }
        selectAllRadio.setChecked(isChecked);
        // Forces a redraw of the bar after the programmatic change.
        invalidate();
    }

    public void setSelectAllName(int resid) {
        selectAllRadio.setText(resid);
    }

    
    public void setSelectAllName(String name) {
        selectAllRadio.setText(name);
    }

}
