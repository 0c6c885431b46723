/*
 * Static wrapper that shows a message dialog by passing the fragment manager, message text and
 * listener straight to AlertDialogHelper.
 */
package com.galrania.huhacity.tools;

import android.support.v4.app.FragmentManager;

import com.galrania.huhacity.dialogs.AlertDialogFragment;

/**
 * 对话框工具
 */
public class DialogUtils {

    /**
     * 确认对话框（确定/取消），同 AlertDialogHelper.showMessageDialog
     */
    public static void showConfirmDialog(FragmentManager fm, String msg, AlertDialogFragment.DialogClickListener listener) {
        AlertDialogHelper.showMessageDialog(fm, msg, listener);
    }
}
