/*
 * Shows a dialog with an accept checkbox and an OK button, and reports the checkbox state to a
 * listener when OK is pressed. The listener is passed to show, which adds the fragment to the
 * given FragmentManager under the class's simple name. Pressing OK does not dismiss the dialog.
 */
package com.galrania.huhacity.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;

/**
 * 关注商家对话框
 */
public class AttentionMerchantDialogFragment extends DialogFragment {
    @Bind(R.id.cbox_accept)
    CheckBox mCboxAccept;

    private OnButtonClickListener mListener;

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog window exists.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dlg_background);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 必须放在 contentView(layout) 设置之前
        View view = inflater.inflate(R.layout.dialog_attention_merchant_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (null != mListener) {
                    // Passes whether the box is ticked at the moment of the click. If there is no
                    // listener, the press does nothing.
                    mListener.onButtonClick(mCboxAccept.isChecked());
                }
                break;

            default:
                break;
        }
    }

    public void show(FragmentManager fm, OnButtonClickListener listener) {
        // The listener is held only in memory, so an instance the framework recreates has no
        // listener and ignores OK presses.
        this.mListener = listener;
        FragmentTransaction ft = fm.beginTransaction();
        String mTag = AttentionMerchantDialogFragment.class.getSimpleName();
        ft.add(this, mTag);
        ft.commitAllowingStateLoss();
        ft.show(this);
    }

    public interface OnButtonClickListener {
        /**
         * 这是唯一的方法
         *
         * @param isConfirm 勾选确认则为true
         */
        void onButtonClick(boolean isConfirm);
    }
}
