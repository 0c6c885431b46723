/*
 * Static shortcuts that build an AlertDialogFragment with a preset message, an optional positive
 * label and the caller's click listener, then show it through the given FragmentManager. Each one
 * returns silently when an argument it needs is null, so no dialog appears.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.galrania.huhacity.R;
import com.galrania.huhacity.dialogs.AlertDialogFragment;

public class AlertDialogHelper
{
    public static void showLoginDialog(Context ctx, FragmentManager fm, AlertDialogFragment.DialogClickListener dlgClickListener)
    {
        // The context is needed to read the message and button texts from resources.
        if (ctx == null || fm == null) return;

        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setMessage(ctx.getString(R.string.dig_login_message));
        alertDialog.setPositiveName(ctx.getString(R.string.dlg_login_positive_name));
        alertDialog.setDialogClickListener(dlgClickListener);
        alertDialog.show(fm);
    }

    public static void showMessageDialog(FragmentManager fm, String msg, AlertDialogFragment.DialogClickListener dlgClickListener)
    {
        // Only the manager is checked here; a null message is passed on to the fragment unchanged.
        if (fm == null)
            return;

        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setMessage(msg);
        alertDialog.setDialogClickListener(dlgClickListener);
        alertDialog.show(fm);
    }

    public static void showGiveUpEditDialog(Context context, FragmentManager fm, AlertDialogFragment.DialogClickListener dlgClickListener)
    {
        if (context == null || fm == null)
        {
            return;
        }
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setMessage(context.getString(R.string.give_up_edit_hint));
        // This prompt sets the important gravity to LEFT and renames the positive button; the
        // other helpers keep the fragment's defaults for these.
        alertDialog.setImportantGravity(AlertDialogFragment.ImportantGravity.LEFT);
        alertDialog.setPositiveName(context.getString(R.string.give_up));
        alertDialog.setDialogClickListener(dlgClickListener);
        alertDialog.show(fm);
    }

    public static void showNoNegativeDialog(FragmentManager fm, String msg, AlertDialogFragment.DialogClickListener dlgClickListener)
    {
        // Unlike showMessageDialog, a null message cancels the dialog here.
        if (msg == null || fm == null)
        {
            return;
        }
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setMessage(msg);
        // The negative button is hidden, so the dialog offers a single button.
        alertDialog.hideNegative();
        alertDialog.setDialogClickListener(dlgClickListener);
        alertDialog.show(fm);
    }
}
