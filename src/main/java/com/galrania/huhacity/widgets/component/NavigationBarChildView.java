/*
 * Shows up to nine category labels, in three rows of three, under a strip of five cursor icons for
 * one entry of a top-level navigation bar. onFinishInflate collects the icons, labels and rows
 * into lists and tags each label with its index. setDatas then highlights the cursor at the given
 * position and fills the labels from the data, hiding unused labels and empty rows.
 * getNaviChildViewHeight derives a pixel height from how many labels are visible, and a click on a
 * label passes its index and entity to the registered callback.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.widgets.flowlayout.OnItemClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航菜单子视图Compt.
 *
 */
public class NavigationBarChildView extends LinearLayout implements View.OnClickListener {

    /**
     * 文字视图高度(dp)
     */
    private static final int TEXTVIEW_HEIGHT = 36;

    /**
     * 数据源
     */
    private List<CategoryEntity> mDatas;

    /**
     * 文字视图列表
     */
    private List<TextView> mTvList;

    /**
     * 图标视图列表
     */
    private List<ImageView> mIvList;

    /**
     * 多行Row
     */
    private List<TableRow> mRowList;

    /**
     * 条目点击事件回调对象
     */
    private OnItemClickCallback mCallback;

    /**
     * The lists are created empty in init and stay empty until onFinishInflate fills them, so
     * setDatas and the height calculation rely on inflation having finished.
     */
    public NavigationBarChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatas = null;
        mTvList = null;
        mIvList = null;
        mRowList = null;
        init(context);
    }

    /**
     * init
     *
     * @param context context
     */
    private void init(Context context) {
        // init
        mIvList = new ArrayList<ImageView>();
        mTvList = new ArrayList<TextView>();
        mRowList = new ArrayList<TableRow>();
    }

    /**
     * findViewById
     */
    @SuppressWarnings("unchecked")
    private <T> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findView
        mIvList.add((ImageView) findView(this, R.id.iv_01));
        mIvList.add((ImageView) findView(this, R.id.iv_02));
        mIvList.add((ImageView) findView(this, R.id.iv_03));
        mIvList.add((ImageView) findView(this, R.id.iv_04));
        mIvList.add((ImageView) findView(this, R.id.iv_05));
        mTvList.add((TextView) findView(this, R.id.tv_01));
        mTvList.add((TextView) findView(this, R.id.tv_02));
        mTvList.add((TextView) findView(this, R.id.tv_03));
        mTvList.add((TextView) findView(this, R.id.tv_04));
        mTvList.add((TextView) findView(this, R.id.tv_05));
        mTvList.add((TextView) findView(this, R.id.tv_06));
        mTvList.add((TextView) findView(this, R.id.tv_07));
        mTvList.add((TextView) findView(this, R.id.tv_08));
        mTvList.add((TextView) findView(this, R.id.tv_09));
        mRowList.add((TableRow) findView(this, R.id.tr_01));
        mRowList.add((TableRow) findView(this, R.id.tr_02));
        mRowList.add((TableRow) findView(this, R.id.tr_03));
        // Each tag is the label's index in mTvList, so tv_01..tv_09 carry 0..8. onClick reads the
        // tag back as the index into mDatas.
        for (int i = 0; i < mTvList.size(); i++) {
            mTvList.get(i).setTag(i);
        }
    }

    /**
     * 设置子页面数据.
     *
     * @param position 子View对应一级导航的条目位置
     * @param datas    子View对应的导航条目数据
     */
    public void setDatas(int position, List<CategoryEntity> datas) {
        // set datas
        this.mDatas = datas;
        // 移动游标
        moveCursor(position);
        // 设置文字框的状态
        setTvStatus(datas);
    }

    /**
     * 获取child View的高度.
     */
    public int getNaviChildViewHeight() {
        int row = 0;
        int count = 0;
        for (TextView tv : mTvList) {
            count = tv.getVisibility() == View.VISIBLE ? count + 1 : count;
        }
        // The row count follows the visible label count: 1 to 3 labels give one 36 dp row, 4 to 6
        // give two, and 7 or more give three. With no visible label the rows add nothing.
        if (count > 0 && count <= 3) {
            row = TEXTVIEW_HEIGHT * 1;
        } else if (count > 3 && count <= 6) {
            row = TEXTVIEW_HEIGHT * 2;
        } else if (count > 6) {
            row = TEXTVIEW_HEIGHT * 3;
        }
        // The extra 10 dp is added in every case. For example, 5 visible labels give 2*36+10 = 82
        // dp, and 0 visible labels give 10 dp, before conversion to pixels.
        row += 8 + 2;
        return DensityUtils.dp2px(getContext(), row);
    }

    /**
     * 移动游标.
     *
     * @param position 游标位置
     */
    private void moveCursor(int position) {
        // set bottom
        for (int i = 0; i < mIvList.size(); i++) {
            // A position outside 0..4 matches no icon, so every cursor shows the normal drawable.
            if (i == position) {
                mIvList.get(i).setImageResource(R.drawable.ic_navigation_cursor_selected);
            } else {
                mIvList.get(i).setImageResource(R.drawable.ic_navigation_cursor_normal);
            }
        }
    }

    /**
     * 设置文字框的状态.
     *
     * @param datas 需要填入的数据
     */
    private void setTvStatus(List<CategoryEntity> datas) {
        int length = 9;
        // set content
        int i = 0;
        // Null or empty data skips filling, so the loop below hides all nine labels and all three
        // rows. Items beyond the ninth are ignored because of the min.
        if (!CollectionUtils.isEmpty(datas)) {
            for (; i < Math.min(datas.size(), mTvList.size()); i++) {
                setButtonEnable(mTvList.get(i), datas.get(i), true);
                // 计算需要显示的行数(9个按钮, 每行3个)
                View view = mRowList.get(i / 3);
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        // Continues from the first unfilled index up to 8. A row is hidden only when its first
        // label is unfilled, so a partly filled row stays visible. With 4 items, i starts at 4:
        // rows 0 and 1 stay visible and i = 6 hides row 2.
        for (; i < length; i++) {
            setButtonEnable(mTvList.get(i), null, false);
            if (i % 3 == 0) {
                mRowList.get(i / 3).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置TextView是否可见.
     */
    private void setButtonEnable(TextView tv, CategoryEntity content, boolean enable) {
        // content is read only when enable is true, which is why null is passed for labels being
        // hidden.
        if (enable) {
            // set text
            tv.setText(content.getCategoryname());
            // visible
            tv.setVisibility(View.VISIBLE);
            // set OnClickListener
            tv.setOnClickListener(this);
        } else {
            // gone
            tv.setVisibility(View.GONE);
            // remove OnClickListener
            tv.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Only visible labels carry this listener, so the tag is below the size of the mDatas set
        // by the last setDatas. Without a callback the click does nothing.
        int position = (int) view.getTag();
        if (mCallback != null) {
            mCallback.onItemClick(view, position, mDatas.get(position));
        }
    }

    /**
     * 设置条目点击事件回调.
     *
     * @param callback 条目点击事件回调
     */
    public void setItemClickCallback(OnItemClickCallback callback) {
        this.mCallback = callback;
    }
}
