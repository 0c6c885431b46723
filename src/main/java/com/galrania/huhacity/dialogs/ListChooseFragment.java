/*
 * Shows a titled list dialog built from a caller-supplied QuickAdapter and data, and reports the
 * tapped item to an ItemClick listener. setAdapter and setData must both be called before the view
 * is created. onCreateView attaches the adapter, loads the data with replaceAll and reads
 * resources through the stored context. Tapping cancel dismisses the dialog, while tapping an item
 * only reports it.
 */
package com.galrania.huhacity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * List选择
 *
 * @param <T> 类型
 */
public class ListChooseFragment<T> extends DialogFragment {
    /**
     * Declared with the raw ItemClick type, so any listener is accepted without checking its item
     * type.
     */
    private ItemClick itemClick;
    private Context context;
    @Bind(R.id.phone_list)
    ListView phoneList;
    @Bind(R.id.title)
    TextView textView;
    private List<T> data;
    private QuickAdapter<T> adapter;

    public interface ItemClick<T> {
        void onItemClick(T item);
    }

    @OnClick(R.id.tv_cancel)
    public void cancelDialog() {
        dismiss();
    }

    public ItemClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dlg_background);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 必须放在 contentView(layout) 设置之前
        View view = inflater.inflate(R.layout.dlg_phone_choose, container, false);
        AutoLayoutHelper helper = AutoLayoutHelper.getInstance();
        // The content view is 560 design units wide, scaled through AutoLayoutHelper, and its
        // height follows the list.
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(helper.scale(560, true, true), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);
        // A copy the framework recreates (rotation, restored process) has no adapter, data or
        // listener, as only the opening screen sets them, so it closes instead.
        if (null == adapter && null != savedInstanceState) {
            dismissAllowingStateLoss();
            return view;
        }
        // A new instance with no adapter is reported as an error when its view is created.
        if (null == adapter) {
            throw new IllegalArgumentException("can instance fragment because of list adapter no set yet`");
        }
        phoneList.setAdapter(adapter);
        // The context comes from setData, which must therefore run before the fragment is shown.
        phoneList.setDivider(context.getResources().getDrawable(R.drawable.drawable_divider_line_dcdcdc));
        // Each time the view is created, the adapter's contents are replaced by the list given to
        // setData.
        adapter.replaceAll(data);
        return view;
    }

    @OnItemClick(R.id.phone_list)
    public void onItemClick(int position) {
        if (null != itemClick) {
            // Tapping an item does not dismiss the dialog; the listener decides whether to close
            // it.
            itemClick.onItemClick(adapter.getItem(position));
        }
    }


    public void setData(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public QuickAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(QuickAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * 显示对话框
     *
     * @param fm
     */
    public void show(FragmentManager fm) {
        // Adds the fragment under the class's simple name using commitAllowingStateLoss, so this
        // can be called after the host has saved its state.
        FragmentTransaction ft = fm.beginTransaction();
        String TAG = ListChooseFragment.class.getSimpleName();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();
        ft.show(this);
    }
}
