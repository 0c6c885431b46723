/*
 * Shows a two-item picker dialog and routes the choice to the callback given at construction: the
 * first item calls startCamera and the second calls startAlbum. All four show… variants call the
 * same show method.
 */
package com.galrania.huhacity.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galrania.huhacity.interfaces.ChooseDialogCallBack;

/**
 * 选择照片来源（拍照 / 相册），选择结果交给 ChooseDialogCallBack
 */
public class PhotoChoiceHelper {

    private Context mContext;
    private ChooseDialogCallBack mCallBack;

    public PhotoChoiceHelper(Context context, ChooseDialogCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    /**
     * 弹出选择框
     *
     * @param view 触发选择的界面
     */
    public void show(View view) {
        // The view's own context is preferred, so the dialog opens on the screen that triggered
        // it. With a null view, the stored context is used instead.
        Context context = view != null ? view.getContext() : mContext;
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped item's index: 0 is the camera item, and any other
                        // index is treated as the album.
                        if (which == 0) {
                            mCallBack.startCamera();
                        } else {
                            mCallBack.startAlbum();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void showChoiceDialog(View view) {
        show(view);
    }

    public void showChooseDialog(View view) {
        show(view);
    }

    public void showPicker(View view) {
        show(view);
    }

    public void showPopup(View view) {
        show(view);
    }
}
