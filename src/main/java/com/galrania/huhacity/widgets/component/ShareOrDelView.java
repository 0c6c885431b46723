/*
 * Shows a select-all checkbox and a delete button, and reports both to a ShareOrDelCallback that
 * the host sets. The layout is inflated and bound in onFinishInflate, so the checkbox field is
 * null until then. Checkbox changes, whether they come from the user or from setCheckBoxCheck and
 * initCheckState, pass through onCheckedChanged to selectAll or unSelectAll. A delete click goes
 * to doSelectedDel.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

public class ShareOrDelView extends AutoLinearLayout implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    ShareOrDelCallback callback;

    public ShareOrDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareOrDelCallback getCallback() {
        return callback;
    }

    public void setShareOrDelCallback(ShareOrDelCallback callback) {
        this.callback = callback;
    }

    /**
     * Unchecking fires onCheckedChanged, so a checked box also sends unSelectAll; a box that is
     * already unchecked sends nothing.
     */
    public void initCheckState() {
        checkBox.setChecked(false);
    }

    public void setCheckBoxCheck(boolean check) {
        checkBox.setChecked(check);
    }

    @OnClick(value = {R.id.btn_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del:
                if (callback != null) callback.doSelectedDel();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callback != null) {
            if (isChecked)
                callback.selectAll();
            else
                callback.unSelectAll();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.widget_share_or_del, this);
        ButterKnife.bind(this);

        // Must come after bind, which fills checkBox.
        checkBox.setOnCheckedChangeListener(this);
    }

    public interface ShareOrDelCallback {
        //删除
        void doSelectedDel();

        //全选
        void selectAll();

        //全不选
        void unSelectAll();
    }
}
