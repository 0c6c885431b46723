/*
 * Lets the user pick a category for a public-welfare post. init picks the statement text from the
 * personal flag, shows the current city, builds a three-column grid and requests the categories. A
 * tap from a signed-in user on a category with an id opens PublicWelfareReleaseActivity with the
 * city, the category and the personal flag. When that screen returns OK, this one finishes with OK
 * and posts a RefreshEvent. The city can be switched through CityActivity.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.RefreshEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareCategoryListDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareCategoryEntity;
import com.galrania.huhacity.widgets.component.PublicWelfareCategoryComponent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 公益发布类别选择页面。
 *
 */
public class PublicWelfareCategoryActivity extends ToolBarActivity {

    /**
     * Extra keys shared with PublicWelfareReleaseActivity, which receives the values picked here.
     */
    public static final String EXTRA_CITY_ID = "extra_city_id";

    public static final String EXTRA_CATEGORY_ID = "extra_category_id";

    /**
     * 类别名称
     */
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";

    /**
     * 是否个人。
     */
    public static final String EXTRA_IS_PERSONAL = "extra_is_personal";

    /**
     * 切换城市。
     */
    public static final int REQUEST_CODE_CITY = 0xC8;

    /**
     * Count sent to the category request as the string "10".
     */
    public static final int REQUEST_NUM = 10;

    @Bind(R.id.recycler_view_category)
    RecyclerView mRecycleView;

    @Bind(R.id.tv_welfare_statement)
    TextView mTvStatement;

    @Bind(R.id.tv_current_city)
    TextView mTvCurCity;

    /**
     * Null when the app has no current city; release is blocked until a city is picked.
     */
    private CityEntity mCityEntity;

    private QuickRecyclerAdapter<PublicWelfareCategoryEntity> mAdapter;

    private Subscription mHttpSubscribe;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_public_welfare_category;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing intent or missing extra counts as personal.
        boolean personal = intent != null ? intent.getBooleanExtra(EXTRA_IS_PERSONAL, true) : true;
        mTvStatement.setText(personal ? R.string.public_welfare_statement_personal : R.string.public_welfare_statement_organization);

        mCityEntity = HuhaApp.get(mContext).getCurrentCity();
        mTvCurCity.setText(mCityEntity == null ? getString(R.string.public_welfare_unknown_city) : mCityEntity.getCityname());

        setAdapter();
        requestData();
    }

    private void setAdapter() {
        mAdapter = new QuickRecyclerAdapter<PublicWelfareCategoryEntity>(
                R.layout.layout_item_public_welfare_category, mContext) {
            @Override
            protected void convert(RecyclerView.ViewHolder holder, PublicWelfareCategoryEntity data) {
                PublicWelfareCategoryComponent component = (PublicWelfareCategoryComponent) holder.itemView;
                component.setData(data);
            }
        };

        // The item click listener is set on the wrapping adapter, and that wrapper is what the
        // RecyclerView shows.
        LRecyclerViewAdapter rAdapter = new LRecyclerViewAdapter(mContext, mAdapter);
        rAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guests get the login dialog and never reach the category checks.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // The click position is used directly as an index into mAdapter's data list.
                    PublicWelfareCategoryEntity entity = mAdapter.getData().get(position);
                    // An entry with an empty category id opens nothing and shows the "more" hint.
                    if (TextUtils.isEmpty(entity.getCategoryid())) {
                        ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_more);
                    } else {
                        Logger.d("onItemClick categoryId = " + entity.getCategoryid());
                        if (mCityEntity == null) {
                            ToastUtils.showToast(mContext, R.string.public_welfare_unknown_city);
                            return;
                        }

                        Intent intent = new Intent(mContext,
                                PublicWelfareReleaseActivity.class);
                        intent.putExtra(EXTRA_CITY_ID, mCityEntity.getCityid());
                        intent.putExtra(EXTRA_CATEGORY_ID, entity.getCategoryid());
                        intent.putExtra(EXTRA_CATEGORY_NAME, entity.getCategoryname());
                        // Reads the flag from the launch intent again with the same default of
                        // true, so it matches the statement text.
                        intent.putExtra(EXTRA_IS_PERSONAL, getIntent().getBooleanExtra(EXTRA_IS_PERSONAL, true));

                        // Request code 100 is matched in onActivityResult to close this screen
                        // after a post.
                        startActivityForResult(intent, 100);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRecycleView.setAdapter(rAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // The lookup is built from the adapter read back off the RecyclerView, i.e. the wrapper,
        // and from the grid's span count of 3.
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mRecycleView.getAdapter(), gridLayoutManager.getSpanCount()));
        mRecycleView.setLayoutManager(gridLayoutManager);
    }

    private void requestData() {
        // The request runs on the io scheduler and delivers on the main thread, so the toasts and
        // adapter updates happen on the UI thread.
        mHttpSubscribe = repository.getLoveCategorys("", "0", String.valueOf(REQUEST_NUM))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseType<PublicWelfareCategoryListDTO>>() {
                    @Override
                    public void call(BaseType<PublicWelfareCategoryListDTO> result) {
                        handleCategoryResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                });

        // Handed to the base class through addSubscription rather than kept only in this field.
        addSubscription(mHttpSubscribe);
    }

    /**
     * A null result changes nothing, an error status shows a toast, and items are added only when
     * the status is OK and the not-found flag is clear. Each success appends to the adapter.
     */
    public void handleCategoryResult(BaseType<PublicWelfareCategoryListDTO> result) {
        Logger.d("onSuccess result = " + result);

        if (result != null) {
            if (result.isScError()) {
                ToastUtils.showToast(mContext, getString(R.string.tips_server_error_code_600));
            } else if (result.isScOk() && !result.isNotFound()) {
                PublicWelfareCategoryListDTO listDTO = result.getObject();
                if (listDTO != null) {
                    mAdapter.addAll(listDTO.getLovecategorys());
                }
            }
        }
    }

    public void handleError(Throwable throwable) {
        ToastUtils.showToast(mContext, "无法获取公益类别！");
        Logger.d("onError throwable = " + throwable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored and not passed to the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    // The new city is taken from the "city_entity" extra; without one the current
                    // city is kept.
                    CityEntity entity = (CityEntity) data.getSerializableExtra("city_entity");
                    if (entity != null) {
                        mCityEntity = entity;
                        mTvCurCity.setText(mCityEntity.getCityname());
                    }
                    break;

                case 100:
                    setResult(RESULT_OK);
                    // finish does not end this method, so the refresh event is still posted after
                    // it.
                    finish();
                    EventBus.getDefault().post(new RefreshEvent(true));
                    break;
            }
        }
    }

    @OnClick({R.id.tv_change_city})
    public void onClick(View view) {
        // The switch handles only the change-city id bound by the binder.
        switch (view.getId()) {
            case R.id.tv_change_city:
                startActivityForResult(new Intent(this, CityActivity.class), REQUEST_CODE_CITY);
                break;
        }
    }
}
