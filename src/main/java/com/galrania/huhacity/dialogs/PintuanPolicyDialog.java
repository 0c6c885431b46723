/*
 * Dialog that lists services and marks each one checked or unchecked, depending on whether its id
 * appears in a comma-separated id string. onCreateView reads that string and the service list from
 * the fragment arguments, then hands both to setData. setData inflates one row per entity into
 * mLayoutContainer. The complete button dismisses the dialog.
 */
package com.galrania.huhacity.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PintuanDetailServiceEntity;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PintuanPolicyDialog extends DialogFragment {
    public static final String EXTRA_SERVICE_ID = "extra_service_id";
    public static final String EXTRA_SERVICE_LIST = "extra_service_list";
    @Bind(R.id.layout_service_container)
    AutoLinearLayout mLayoutContainer;

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so the rounded background drawable is applied here rather
        // than earlier.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dlg_background_corners2dp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_pintuan_policy, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments must have been set with both extras; setData calls split on this string
        // whenever the list is non-empty.
        String serviceId = getArguments().getString(EXTRA_SERVICE_ID);
        ArrayList<PintuanDetailServiceEntity> list = getArguments().getParcelableArrayList(EXTRA_SERVICE_LIST);
        setData(list, serviceId);

        return rootView;
    }

    @OnClick(R.id.btn_complete)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                dismiss();
                break;
        }
    }

    public void setData(List<PintuanDetailServiceEntity> list, String serviceId) {
        // With an empty list no rows are added and serviceId is not read.
        if (!CollectionUtils.isEmpty(list)) {
            // serviceId holds the comma-separated ids of the services that are supported
            String[] ids = serviceId.split(",");
            for (int i = 0; i < list.size(); i++) {
                PintuanDetailServiceEntity entity = list.get(i);
                // Inflating with a null parent means the row root's layout_ attributes are not
                // applied when it is added to the container.
                View container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_service_list_item, null);
                CheckedTextView cb = (CheckedTextView) container.findViewById(R.id.cb_service);
                TextView explain = (TextView) container.findViewById(R.id.tv_explain);
                boolean checked = false;
                for (int j = 0; j < ids.length; j++) {
                    // The OR keeps a match once found. For example, serviceId "3,7" gives ids
                    // ["3","7"], so an entity with id "7" is checked and one with id "5" is not.
                    checked = checked || entity.getServiceId().equals(ids[j]);
                }
                cb.setChecked(checked);
                cb.setText(entity.getServiceName());
                cb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_pintuan_support_yes_no, 0, 0, 0);
                String info = entity.getServiceInfo();
                // When the info text is empty, the explain view keeps whatever visibility the row
                // layout gives it.
                if (!TextUtils.isEmpty(info)) {
                    explain.setVisibility(View.VISIBLE);
                    explain.setText(info);
                }
                // Rows are appended, so calling setData again adds rows after the existing ones.
                mLayoutContainer.addView(container);
            }
        }
    }

    public void show(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, AttentionMerchantDialogFragment.class.getSimpleName());
        // The add is committed with state loss allowed, so it does not fail after the host has
        // saved its state.
        transaction.commitAllowingStateLoss();
        transaction.show(this);
    }
}
