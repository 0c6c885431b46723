/*
 * Shows one specification of a group-purchase item as a title plus a grid of parameter buttons,
 * with at most one button checked at a time. init inflates the layout, binds the views and
 * installs a grid adapter that gives every item a click handler. setData stores the entity,
 * position and listener and refills the adapter. A click toggles the tapped button and unchecks
 * the others, writes the selected name (or an empty string) into the stored entity, then reports
 * the entity and position to the listener.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities_v3.PintuanParamsEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanParamsParentEntity;
import com.galrania.huhacity.widgets.MyGridView;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

public class PintuanParamCompt extends AutoLinearLayout {

    @Bind(R.id.tv_param_title)
    TextView mTvParamTitle;

    @Bind(R.id.grid_view)
    MyGridView mGridParams;

    /**
     * The adapter is created once in init; each setData only replaces its items.
     */
    private QuickAdapter<PintuanParamsEntity> mAdapter;

    private OnParamsChangedListener mListener;
    private PintuanParamsParentEntity mEntity;
    /**
     * This index is passed back to the listener so the caller can tell which specification
     * changed.
     */
    private int mPosition;

    public PintuanParamCompt(Context context) {
        this(context, null);
    }

    public PintuanParamCompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.compt_layout_pintuan_param, this);
        ButterKnife.bind(this);
        mAdapter = new QuickAdapter<PintuanParamsEntity>(getContext(), R.layout.button_pintuan_param) {

            @Override
            protected void convert(AdapterViewHolder helper, final PintuanParamsEntity item) {
                final View itemView = helper.getView();
                CheckedTextView textView = (CheckedTextView) itemView.findViewById(R.id.tv_param);
                textView.setText(item.getParamsName());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks the grid children up to the adapter's count and finds the tapped
                        // one by identity. Tapping the already-checked button unchecks it and
                        // clears the selected name.
                        for (int i = 0; i < getCount(); i++) {
                            View currentView = mGridParams.getChildAt(i);
                            CheckedTextView paramTextView = (CheckedTextView) currentView.findViewById(R.id.tv_param);
                            if (currentView == v) {
                                paramTextView.setChecked(!paramTextView.isChecked());
                                if (paramTextView.isChecked()) {
                                    // The selected name is taken from the button's displayed text,
                                    // which convert set from getParamsName.
                                    mEntity.setSelectedParamName(paramTextView.getText().toString());
                                } else {
                                    mEntity.setSelectedParamName("");
                                }
                            } else {
                                paramTextView.setChecked(false);
                            }
                        }
                        // The listener is notified after every tap, including one that cleared the
                        // selection.
                        if (mListener != null) {
                            mListener.onParamsChanged(mEntity, mPosition);
                        }
                    }
                });
            }
        };
        mGridParams.setAdapter(mAdapter);
    }

    public void setData(PintuanParamsParentEntity data, int position, OnParamsChangedListener listener) {
        // Null data leaves the entity, position and listener from the previous call in place.
        if (data != null) {
            mEntity = data;
            mTvParamTitle.setText(data.getSpecificationName());
            mAdapter.replaceAll(data.getSpecificationParams());
            mPosition = position;
            mListener = listener;
        }
    }

    /**
     * Called after each tap with the updated entity and the position given to setData.
     */
    public interface OnParamsChangedListener {
        void onParamsChanged(PintuanParamsParentEntity entity, int position);
    }

}
