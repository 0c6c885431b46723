/*
 * Flattens several separately supplied home-page lists into one row list for a ListView. Each
 * setter stores its list and calls rebuild, which clears mDatas and re-adds every section in a
 * fixed order, wrapping each entry with its row type and its index within its section. It then
 * calls notifyDataSetChanged so the list queries the rows again. getView builds each row view in
 * code through createItemView, wraps it in an AdapterViewHolder, and hands the filling to the
 * OnConvertCallback method chosen by row type. The custom entry view is one shared view, never
 * created per row.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.ModuleEntity;
import com.galrania.huhacity.datas.entities.MultiDataWrapEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：依次为 单行广告、双列广告、模块（及其子模块）、自定义入口、优惠、便民信息、商户，
 * 优惠、便民、商户之后各有一条“查看更多”。每次设置数据都会重建整个列表；条目内容由 OnConvertCallback 填充。
 */
public class HomeListAdapter extends BaseAdapter {
    /** 行类型，存放在 MultiDataWrapEntity.mType */
    public static final int TYPE_SINGLE_AD = 0;
    public static final int TYPE_DOUBLE_AD = 1;
    public static final int TYPE_MODULE = 2;
    public static final int TYPE_YOUHUI = 3;
    public static final int TYPE_CONVENIENCE = 4;
    public static final int TYPE_MERCHANT = 5;
    /** “查看更多”，mArg 为所属分区的行类型（3 优惠、4 便民、5 商户） */
    public static final int TYPE_MORE = 6;
    /**
     * Row for one entry of a module's getModulesub() list, placed right after its parent module
     * row.
     */
    public static final int TYPE_MODULE_CHILD = 7;
    /**
     * Row that shows mCustomView itself; it carries no data and is only added when a custom view
     * was given.
     */
    public static final int TYPE_CUSTOM = 8;
    /**
     * Must stay one more than the largest row type (8), because ListView requires getItemViewType
     * to return values from 0 to getViewTypeCount() - 1; adding a type means raising this.
     */
    private static final int TYPE_COUNT = 9;

    private final Context mContext;
    private final View mCustomView;
    /**
     * Flattened rows in display order, rebuilt from empty by rebuild() and read by getCount,
     * getItem and getItemViewType.
     */
    private final List<MultiDataWrapEntity> mDatas = new ArrayList<MultiDataWrapEntity>();

    /**
     * Source lists as last passed to the setters; null means the section is absent. They are kept
     * by reference, so rebuild reads whatever they hold at that moment.
     */
    private List<AdvertisementEntity> singleData;
    private List<AdvertisementEntity> doubleData;
    private List<ModuleEntity> moduleData;
    private List<YouhuiBianminEntity> benefitsData;
    private List<YouhuiBianminEntity> infoData;
    private List<MerchantEntity> merchantData;
    /**
     * When null, getView still returns row views but leaves them unfilled.
     */
    private OnConvertCallback onConvertCallback;

    /**
     * Each method fills one new or reused row; position is the entry's index within its own
     * section (the pair index for double ads, the index under its parent for module children), not
     * the list position.
     */
    public interface OnConvertCallback {
        void onConvertSingle(AdapterViewHolder viewHolder, AdvertisementEntity entity, int position);

        /**
         * entity2 is null for the last pair of an odd-length list, which has only a left ad.
         */
        void onConvertDouble(AdapterViewHolder viewHolder, AdvertisementEntity entity1, AdvertisementEntity entity2,
                             int position);

        void onConvertModule(AdapterViewHolder viewHolder, ModuleEntity entity, int position);

        void onConvertModuleChild(AdapterViewHolder viewHolder, ModuleEntity entity, int position);

        void onConvertYouHui(AdapterViewHolder viewHolder, YouhuiBianminEntity entity, int position);

        void onConvertConvenience(AdapterViewHolder viewHolder, YouhuiBianminEntity entity, int position);

        void onConvertMerchant(AdapterViewHolder viewHolder, MerchantEntity entity, int position);
    }

    /**
     * @param customView 放在商户分区前的自定义入口视图
     */
    public HomeListAdapter(Context context, View customView) {
        mContext = context;
        mCustomView = customView;
        // Runs once with every list still null, so only the custom row, if a view was given,
        // exists at first.
        rebuild();
    }

    public void setOnConvertCallback(OnConvertCallback onConvertCallback) {
        this.onConvertCallback = onConvertCallback;
    }

    /**
     * Each setter replaces one source list and rebuilds all rows, so setting several lists causes
     * several full rebuilds and refreshes.
     */
    public void setSingleData(List<AdvertisementEntity> singleData) {
        this.singleData = singleData;
        rebuild();
    }

    public void setDoubleData(List<AdvertisementEntity> doubleData) {
        this.doubleData = doubleData;
        rebuild();
    }

    public void setModuleData(List<ModuleEntity> moduleData) {
        this.moduleData = moduleData;
        rebuild();
    }

    public void setBenefitsData(List<YouhuiBianminEntity> benefitsData) {
        this.benefitsData = benefitsData;
        rebuild();
    }

    public void setInfoData(List<YouhuiBianminEntity> infoData) {
        this.infoData = infoData;
        rebuild();
    }

    public void setMerchantData(List<MerchantEntity> merchantData) {
        this.merchantData = merchantData;
        rebuild();
    }

    private void rebuild() {
        // Rows always start from empty, so their order follows this method and not the order in
        // which setters were called.
        mDatas.clear();
        if (singleData != null) {
            for (int i = 0; i < singleData.size(); i++) {
                mDatas.add(new MultiDataWrapEntity(TYPE_SINGLE_AD, i, singleData.get(i)));
            }
        }
        if (doubleData != null) {
            // 两个一行，单数时最后一行只有左边一个
            for (int i = 0; i < doubleData.size(); i += 2) {
                AdvertisementEntity[] pair = new AdvertisementEntity[]{doubleData.get(i),
                        i + 1 < doubleData.size() ? doubleData.get(i + 1) : null};
                // Example: 5 ads give rows [0,1] with wrapPosi 0, [2,3] with wrapPosi 1 and
                // [4,null] with wrapPosi 2.
                mDatas.add(new MultiDataWrapEntity(TYPE_DOUBLE_AD, i / 2, pair));
            }
        }
        if (moduleData != null) {
            for (int i = 0; i < moduleData.size(); i++) {
                ModuleEntity module = moduleData.get(i);
                mDatas.add(new MultiDataWrapEntity(TYPE_MODULE, i, module));
                // Each module row is followed directly by its children, whose wrapPosi restarts at
                // 0 under every module.
                List<ModuleEntity> children = module.getModulesub();
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        mDatas.add(new MultiDataWrapEntity(TYPE_MODULE_CHILD, j, children.get(j)));
                    }
                }
            }
        }
        // Only these three sections get a trailing "more" row; the custom row sits between the
        // convenience and merchant sections.
        addSection(TYPE_YOUHUI, benefitsData);
        addSection(TYPE_CONVENIENCE, infoData);
        // Added even when every data list is empty.
        if (mCustomView != null) {
            mDatas.add(new MultiDataWrapEntity(TYPE_CUSTOM, null));
        }
        addSection(TYPE_MERCHANT, merchantData);
        notifyDataSetChanged();
    }

    /**
     * Adds one row per entry, then a TYPE_MORE row carrying the section's type as its argument; a
     * null or empty list adds neither, so an empty section shows no "more" row.
     */
    private void addSection(int type, List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            mDatas.add(new MultiDataWrapEntity(type, i, list.get(i)));
        }
        mDatas.add(new MultiDataWrapEntity(TYPE_MORE, Integer.valueOf(type)));
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MultiDataWrapEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored row type doubles as the view type, so ListView passes getView only
        // convertViews built for the same type.
        return mDatas.get(position).mType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiDataWrapEntity item = getItem(position);
        // The custom row returns the shared view directly, bypassing holders and the callback.
        if (item.mType == TYPE_CUSTOM) {
            return mCustomView;
        }
        AdapterViewHolder holder;
        // Reuse relies on ListView recycling by view type: the tag only shows that a holder
        // exists, not which layout it wraps. On reuse, only the position is updated.
        if (convertView != null && convertView.getTag() instanceof AdapterViewHolder) {
            holder = (AdapterViewHolder) convertView.getTag();
            holder.setPosition(position);
        } else {
            // The AdapterViewHolder constructor sets itself as the view's tag, which is what makes
            // this view reusable on a later call.
            holder = new AdapterViewHolder(mContext, createItemView(item.mType), position);
        }
        if (onConvertCallback != null) {
            convert(holder, item);
        }
        return holder.getConvertView();
    }

    /**
     * Casts mArg back to the type each row was built with in rebuild; TYPE_MORE rows fall to
     * default and get no callback, so their text stays as created.
     */
    private void convert(AdapterViewHolder holder, MultiDataWrapEntity item) {
        switch (item.mType) {
            case TYPE_SINGLE_AD:
                onConvertCallback.onConvertSingle(holder, (AdvertisementEntity) item.mArg, item.wrapPosi);
                break;
            case TYPE_DOUBLE_AD:
                AdvertisementEntity[] pair = (AdvertisementEntity[]) item.mArg;
                onConvertCallback.onConvertDouble(holder, pair[0], pair[1], item.wrapPosi);
                break;
            case TYPE_MODULE:
                onConvertCallback.onConvertModule(holder, (ModuleEntity) item.mArg, item.wrapPosi);
                break;
            case TYPE_MODULE_CHILD:
                onConvertCallback.onConvertModuleChild(holder, (ModuleEntity) item.mArg, item.wrapPosi);
                break;
            case TYPE_YOUHUI:
                onConvertCallback.onConvertYouHui(holder, (YouhuiBianminEntity) item.mArg, item.wrapPosi);
                break;
            case TYPE_CONVENIENCE:
                onConvertCallback.onConvertConvenience(holder, (YouhuiBianminEntity) item.mArg, item.wrapPosi);
                break;
            case TYPE_MERCHANT:
                onConvertCallback.onConvertMerchant(holder, (MerchantEntity) item.mArg, item.wrapPosi);
                break;
            default:
                break;
        }
    }

    /**
     * 条目视图在代码中创建，子 View 的 id 与 OnConvertCallback 中使用的一致
     */
    private View createItemView(int type) {
        // Every height below goes through AutoLayoutHelper.scale, so the numbers are inputs to
        // that scaling rather than pixels.
        AutoLayoutHelper helper = AutoLayoutHelper.getInstance();
        switch (type) {
            case TYPE_SINGLE_AD: {
                FrameLayout layout = new FrameLayout(mContext);
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        helper.scale(180, false, true)));
                // The single ad image fills the whole row.
                layout.addView(createImage(R.id.iv_ad), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return layout;
            }
            case TYPE_DOUBLE_AD: {
                // Two equal-width images side by side, filled from pair[0] and pair[1].
                LinearLayout layout = createRow(helper.scale(180, false, true));
                addWeighted(layout, createImage(R.id.iv_ad1));
                addWeighted(layout, createImage(R.id.iv_ad2));
                return layout;
            }
            case TYPE_MODULE: {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Height wraps its three fixed-height rows: the label, two large images, then
                // three smaller ones.
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView label = createImage(R.id.module_label);
                // Unlike the other images, which crop to fill, the label is drawn from its start
                // without cropping.
                label.setScaleType(ImageView.ScaleType.FIT_START);
                layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        helper.scale(80, false, true)));
                LinearLayout top = createRow(helper.scale(240, false, true));
                addWeighted(top, createImage(R.id.module_1));
                addWeighted(top, createImage(R.id.module_2));
                layout.addView(top);
                LinearLayout bottom = createRow(helper.scale(180, false, true));
                addWeighted(bottom, createImage(R.id.module_3));
                addWeighted(bottom, createImage(R.id.module_4));
                addWeighted(bottom, createImage(R.id.module_5));
                layout.addView(bottom);
                return layout;
            }
            case TYPE_MODULE_CHILD: {
                // Three equal-width images per child row.
                LinearLayout layout = createRow(helper.scale(180, false, true));
                addWeighted(layout, createImage(R.id.module_n1));
                addWeighted(layout, createImage(R.id.module_n2));
                addWeighted(layout, createImage(R.id.module_n3));
                return layout;
            }
            // Both sections share one component class but remain separate view types, so ListView
            // never recycles one section's row for the other.
            case TYPE_YOUHUI:
            case TYPE_CONVENIENCE:
                return new BenefitOrConvenienceComponent(mContext);
            case TYPE_MERCHANT:
                return new MerchantItemComponent(mContext);
            // Reached by TYPE_MORE rows; TYPE_CUSTOM never gets here because getView returns
            // before creating a view.
            default: {
                TextView more = new TextView(mContext);
                more.setGravity(Gravity.CENTER);
                more.setText("查看更多");
                more.setTextColor(Color.GRAY);
                more.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        helper.scale(80, false, true)));
                return more;
            }
        }
    }

    /**
     * Rows use AbsListView.LayoutParams because the row is itself a list item; addWeighted reads
     * the height back from these params.
     */
    private LinearLayout createRow(int height) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private void addWeighted(LinearLayout row, View child) {
        // Width 0 with weight 1 splits the row equally, so three images each take a third. The
        // height copies the row's fixed height, so createRow must have set params first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                row.getLayoutParams().height, 1.0f);
        row.addView(child, params);
    }

    /**
     * The id is how callbacks find this image through AdapterViewHolder.getView; center-crop fills
     * the cell and cuts the edges when aspect ratios differ.
     */
    private ImageView createImage(int id) {
        ImageView imageView = new ImageView(mContext);
        imageView.setId(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
