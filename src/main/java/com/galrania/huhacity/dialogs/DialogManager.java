/*
 * Keeps a static registry that maps string tags to dialog fragments, so dialogs can be shown or
 * dismissed by tag from anywhere in the app. A dialog must be registered before showDialog or
 * dismissDialog can act on it. Showing adds the registered instance to the given FragmentManager
 * under its tag, and dismissing calls dismissAllowingStateLoss on that same instance. The progress
 * helpers build a fresh ProgressDialog, register it under "dialog_progress" and show it, so
 * dismissProgressDialog acts on the most recently shown one.
 */
package com.galrania.huhacity.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName:DialogManager
 * Package:com.galrania.huhacity.dialogs
 */
public class DialogManager {
    /**
     * The map is static and shared across the process. Registering an existing tag replaces the
     * earlier fragment, and nothing in this class removes entries, so dismissed fragments stay
     * referenced here.
     */
    private static Map<String, BaseDialogFragment> dialogMap = new HashMap<>();

    /**
     * show dialog
     */
    public static void showDialog(FragmentManager fragmentManager, String tag) {
        if (dialogMap.containsKey(tag)) {
            BaseDialogFragment dialog = dialogMap.get(tag);
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, tag);
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state; the transaction may then be lost if the state is restored.
                transaction.commitAllowingStateLoss();
            }
        } else {
            new NullPointerException("the tag dialog isn't exist in dialog manager, have you add this dialog into dialog manager");
        }
    }

    /**
     * dismiss dialog
     */
    public static void dismissDialog(String tag) {
        if (dialogMap.containsKey(tag)) {
            BaseDialogFragment dialog = dialogMap.get(tag);
            dialog.dismissAllowingStateLoss();
        } else {
            new NullPointerException("the tag dialog isn't exist in dialogmanager, have you add this dialog into dialog manager");
        }
    }

    /**
     * register dialog
     */
    public static void registerDialog(BaseDialogFragment baseDialogFragment, String tag) {
        dialogMap.put(tag, baseDialogFragment);
    }


    /**
     * show progress dialog
     */
    public static void showProgressDialog(FragmentManager fragmentManager, Bundle bundle, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(true);
        progressDialog.setArguments(bundle);
        progressDialog.setCancelListener(onCancelListener);
        // The new instance overwrites any earlier "dialog_progress" entry, so the earlier one can
        // no longer be dismissed through this manager.
        registerDialog(progressDialog, "dialog_progress");
        showDialog(fragmentManager, "dialog_progress");
    }

    public static void dismissProgressDialog() {
        dismissDialog("dialog_progress");
    }

}
