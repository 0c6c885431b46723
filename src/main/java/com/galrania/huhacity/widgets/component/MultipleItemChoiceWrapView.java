package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.huhacity.R;

/**
 * 多选项卡封装视图
 *
 */
public class MultipleItemChoiceWrapView extends ViewGroup {

    /**
     * 底部布局view对象
     */
    private View mEditView;

    /**
     * 其他选项
     */
    private RadioButton mRbOther;

    /**
     * 全选
     */
    private RadioButton mRbSelectAll;

    /**
     * 编辑
     */
    private TextView mTvOperate;

    /**
     * The edit layout is inflated without a parent and then added as this group's only child; the
     * three controls below are looked up inside that inflated layout.
     */
    public MultipleItemChoiceWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditView = LayoutInflater.from(context).inflate(R.layout.layout_edit, null);
        addView(mEditView);
        // 初始化布局中相关View
        mRbOther = (RadioButton) mEditView.findViewById(R.id.rb_other);
        mRbSelectAll = (RadioButton) mEditView.findViewById(R.id.rb_select_all);
        mTvOperate = (RadioButton) mEditView.findViewById(R.id.tv_operate);
    }

    /**
     * Measures the edit layout with this group's own measure specs; this group takes its size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mEditView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(mEditView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(mEditView.getMeasuredHeight(), heightMeasureSpec));
    }

    /**
     * Gives the edit layout the whole area, in this group's own coordinates.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 编辑布局占满整个区域
        mEditView.layout(0, 0, r - l, b - t);
    }

}
