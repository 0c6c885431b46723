/*
 * Progress-indicator dialog with no title. onCreateView inflates dlg_progress_content, and onStart
 * sets the window background. DialogManager.showProgressDialog creates, registers and shows
 * instances of it.
 */
package com.galrania.huhacity.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

/**
 * Dialog showing a progress indicator
 */
public class ProgressDialog extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // getDialog().getWindow() can return null, so the background is only set when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dlg_background);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing a null parent means the layout root's layout_ attributes are not applied.
        View rootView = inflater.inflate(R.layout.dlg_progress_content, null);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    public void show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, AlertDialogFragment.class.getSimpleName());
        // Committed with state loss allowed, so showing after the host has saved its state does
        // not fail.
        transaction.commitAllowingStateLoss();
        transaction.show(this);
    }

}
