/*
 * Adds a factory to the platform ProgressDialog that builds, configures and shows an indeterminate
 * dialog in one call.
 */
package com.galrania.huhacity.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求过程中显示的进度对话框
 */
public class SFProgressDialog extends ProgressDialog {

    public SFProgressDialog(Context context) {
        super(context);
    }

    /**
     * 创建并显示，不可取消，由调用者在请求结束时 dismiss
     */
    public static SFProgressDialog show(Context context, CharSequence title, CharSequence message) {
        SFProgressDialog dialog = new SFProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Back presses and outside touches cannot close it, so the caller must dismiss the
        // returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
