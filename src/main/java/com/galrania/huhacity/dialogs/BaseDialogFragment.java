/*
 * Base dialog fragment that forwards dialog button clicks and cancellation to listeners set by the
 * caller. An event whose listener is null is dropped.
 */
package com.galrania.huhacity.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * Base Dialog
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    protected DialogInterface.OnClickListener clickListener;
    protected DialogInterface.OnCancelListener cancelListener;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button constant in which is passed through to the caller unchanged.
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework's own cancel handling runs before the caller's listener.
        super.onCancel(dialog);

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
