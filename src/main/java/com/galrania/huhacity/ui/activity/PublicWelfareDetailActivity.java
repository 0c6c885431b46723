/*
 * Shows one public-welfare item, identified by an id passed in the launching intent, and lets the
 * user like it, join or leave it, contact its organizer, and browse its pictures. init reads the
 * id and calls requestData, which sends the user id, the item id and the last known coordinates to
 * the repository. setUI then fills every bound view from the returned DTO and keeps that DTO in
 * mDataDto. Join, leave and like do nothing until a load has stored mDataDto. Join and exit reload
 * the item after a successful response, while like and unlike update the count locally and post a
 * FavorEvent on EventBus.
 */
package com.galrania.huhacity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.FavorEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareDetailDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.PublicWelfarePeoplesEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.CircleImageView;
import com.galrania.huhacity.widgets.MyWebView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.BannerView;
import com.galrania.huhacity.widgets.component.LocationAndContactView_V3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicWelfareDetailActivity extends ToolBarActivity {

    @Bind(R.id.banner_view)
    BannerView mBanner;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_vol)
    CheckedTextView mTvVol;

    @Bind(R.id.tv_finish)
    TextView mTvFinish;

    @Bind(R.id.layout_days_residue)
    View mLayoutDaysResidue;

    @Bind(R.id.tv_days_residue)
    TextView mTvDaysResidue;

    @Bind(R.id.progress_bar_days_residue)
    ProgressBar mProsBarDays;

    @Bind(R.id.location_view)
    LocationAndContactView_V3 mLocationView;

    @Bind(R.id.tv_thanks)
    TextView mTvThanks;

    @Bind(R.id.img_people1)
    CircleImageView mImgPeople1;

    @Bind(R.id.img_people2)
    CircleImageView mImgPeople2;

    @Bind(R.id.img_people3)
    CircleImageView mImgPeople3;

    @Bind(R.id.img_people4)
    CircleImageView mImgPeople4;

    @Bind(R.id.img_people5)
    CircleImageView mImgPeople5;

    @Bind(R.id.tv_help_people)
    TextView mTvHelpPeople;

    @Bind(R.id.tv_org)
    TextView mTvOrg;

    @Bind(R.id.tv_way)
    TextView mTvWay;

    @Bind(R.id.web_view)
    MyWebView mWebView;

    @Bind(R.id.btn_status)
    Button mBtnStatus;

    /**
     * Intent extra key for the item id. onClick reuses it when opening AllWelfarePeoplesActivity,
     * so that screen receives the same id.
     */
    public static final String EXTRA_COMMONWEAL_ID = "commonweal_id";

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_public_welfare_detail;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.public_welfare_title);
        mWelfareId = getIntent().getStringExtra(EXTRA_COMMONWEAL_ID);
        Logger.d("mWelfareId = " + mWelfareId);
        if (TextUtils.isEmpty(mWelfareId)) {
            ToastUtils.show(this, "无法获取公益ID");
            finish();
        }

        requestData(true);
    }

    /**
     * The captured showProgress flag decides both whether the dialog is shown here and whether
     * onFinish dismisses it, so each show is paired with one dismiss.
     */
    private void requestData(final boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        LocationEntity entity = HuhaApp.get(mContext).getLocationEntity();
        // Without a known location, empty strings are sent for both coordinates. Otherwise the
        // doubles are stringified, e.g. 116.39 becomes "116.39".
        String lng = entity != null ? String.valueOf(entity.getLongitude()) : "";
        String lat = entity != null ? String.valueOf(entity.getLatitude()) : "";
        addSubscription(repository.getLoveDetail(
                userEntity.getUserid(),
                mWelfareId,
                lng,
                lat)
                .subscribe(new ResultSubscriber<PublicWelfareDetailDTO>(mContext) {
                    @Override
                    protected void onData(PublicWelfareDetailDTO data) {
                        setUI(data);
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.show(mContext, message);
                    }

                    @Override
                    protected void onFinish() {
                        if (showProgress) {
                            dismissProgressDialog();
                        }
                    }
                }));
    }

    /**
     * Stays null until setUI receives a non-null DTO; every action that needs the item's id checks
     * it first.
     */
    private PublicWelfareDetailDTO mDataDto;
    private String mWelfareId;
    /**
     * Shared by the banner and the photo viewer, so a banner index matches the same position in
     * the list sent to the viewer.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Lets BannerView delegate loading each URL into its ImageView, and handling taps, back to
     * this activity.
     */
    private BannerCallBack.ImageListener<String> mImageListener = new BannerCallBack.ImageListener<String>() {
        @Override
        public void display(String data, ImageView imageView) {
            bindImage(data, imageView);
        }

        @Override
        public void onClick(String data, int index, View v) {
            openImageViewer(data, index, v);
        }

        public void bindImage(String imageUrl, ImageView imageView) {
            BitmapHelper.bind(imageView, imageUrl);
        }

        // The viewer gets the whole URL list plus the tapped position, so it can page through all
        // pictures starting at that one.
        public void openImageViewer(String imageUrl, int position, View view) {
            Intent intent = new Intent(mContext, MultiPhotoViewActivity.class);
            intent.putStringArrayListExtra("extra_image_url", mImages);
            intent.putExtra("extra_image_select_index", position);
            startActivity(intent);
        }
    };

    /**
     * A null DTO shows an error toast and closes the screen. Otherwise every section is refreshed,
     * so repeated calls after join or exit overwrite the previous state.
     */
    private void setUI(PublicWelfareDetailDTO data) {
        if (data == null) {
            ToastUtils.show(mContext, "获取公益详情数据出错，请重试~");
            finish();
        } else {
            mDataDto = data;

            // The joined flag is taken from the server on every load, replacing the value set
            // locally in the join and exit callbacks.
            mIsJoined = data.isJoined();

            setBannerView(data.getPictures());

            mTvTitle.setText(data.getCommonwealtitle());

            mTvVol.setText(getString(R.string.public_welfare_days_joinnum, data.getLikenum()));
            mTvVol.setChecked(data.isLike());

            mLocationView.setAddress(data.getAddress(), data.getLongitude(), data.getLatitude());
            mLocationView.setDistance(data.getDistance());

            // A finished item shows only the finished label. Otherwise the remaining-days block is
            // shown.
            if (data.isFinished()) {
                mTvFinish.setVisibility(View.VISIBLE);
            } else {
                mLayoutDaysResidue.setVisibility(View.VISIBLE);
                mTvDaysResidue.setText(getString(R.string.public_welfare_days_residue, data.getResdays()));
                // The bar shows elapsed days. For example, totaldays 30 and resdays 12 give max 30
                // and progress 18.
                mProsBarDays.setMax(data.getTotaldays());
                mProsBarDays.setProgress(data.getTotaldays() - data.getResdays());
            }

            mTvThanks.setText(getString(R.string.public_welfare_thanks, data.getLovepeoplenum()));
            CircleImageView[] peopleImages = {mImgPeople1, mImgPeople2, mImgPeople3, mImgPeople4, mImgPeople5};
            List<PublicWelfarePeoplesEntity> peoplesEntityList = data.getLovepeoples();
            // All five avatars are cleared first, so a reload with fewer people leaves no stale
            // images. With three people, slots 4 and 5 stay empty; with eight, only the first five
            // are shown.
            for (int i = 0; i < peopleImages.length; i++) {
                peopleImages[i].setImageDrawable(null);
            }
            for (int i = 0; i < peoplesEntityList.size() && i < peopleImages.length; i++) {
                BitmapHelper.bind(peopleImages[i], peoplesEntityList.get(i).getUsericon());
            }

            mTvHelpPeople.setText(data.getHelppeople());
            mTvOrg.setText(data.getSendusername());
            mTvWay.setText(data.getHelpway());

            // customPageUrl is used as a format string that receives the item id as its only
            // argument.
            String url = String.format(AppConfig.customPageUrl, mWelfareId);
            mWebView.loadUrl(url);

            // A finished item gets a gray, disabled button. Otherwise the button text offers to
            // join or to cancel, depending on the joined flag.
            if (data.isFinished()) {
                mBtnStatus.setText(R.string.public_welfare_finished);
                mBtnStatus.setBackgroundResource(R.drawable.selector_dlg_gray_bg);
                mBtnStatus.setEnabled(false);
            } else {
                mBtnStatus.setText(data.isJoined() ? R.string.public_welfare_join_cancel : R.string.public_welfare_join);
            }
        }
    }

    /**
     * pictures is a comma-separated list, e.g. "a.jpg,b.jpg" gives two banner entries.
     * String.split drops trailing empty entries, so "a.jpg," gives one. An empty or null value
     * leaves mImages and the banner unchanged.
     */
    private void setBannerView(String pictures) {
        if (!TextUtils.isEmpty(pictures)) {
            mImages.clear();
            String[] images = pictures.split(",");
            for (int i = 0; i < images.length; i++) {
                mImages.add(images[i]);
            }
            mBanner.setup(mImages, mImageListener);
        }
    }

    /**
     * Reached only from the join dialog's confirm button. Nothing is sent while mDataDto is null.
     */
    private void joinWelfare() {
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();

        if (mDataDto != null) {
            addSubscription(repository.joinLove(userEntity.getUserid(), mDataDto.getCommonwealid())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        protected void onData(String data) {
                            onJoinResult(data);
                        }

                        // Only code "0" changes state: the flag and button text are updated at
                        // once, then requestData reloads the item with the progress dialog shown.
                        // Codes "1" to "4" only show a toast, and any other code gives no
                        // feedback.
                        protected void onJoinResult(String code) {
                            if ("0".equals(code)) {// 参加公益成功
                                mIsJoined = true;
                                ToastUtils.show(mContext, R.string.public_welfare_join_success);
                                mBtnStatus.setText(R.string.public_welfare_join_cancel);
                                requestData(true);
                            } else if ("1".equals(code)) { // 限时公益活动已结束
                                ToastUtils.show(mContext, R.string.public_welfare_join_finished);
                            } else if ("2".equals(code)) {// 参与人次达上限
                                ToastUtils.show(mContext, R.string.public_welfare_join_limit);
                            } else if ("3".equals(code)) {// 具体公益活动已参加
                                ToastUtils.show(mContext, R.string.public_welfare_join_joined);
                            } else if ("4".equals(code)) {
                                ToastUtils.show(mContext, R.string.public_welfare_join_full);// 活动人数已满
                            }
                        }

                        @Override
                        protected void onErrorMessage(String message) {
                            ToastUtils.show(mContext, message);
                        }

                        // No progress dialog is shown for this request, so there is nothing to
                        // dismiss.
                        @Override
                        protected void onFinish() {

                        }
                    }));
        }
    }

    /**
     * Called directly from the status button when the user has joined, without a confirmation
     * dialog. Like joinWelfare, it sends nothing while mDataDto is null.
     */
    private void exitWelfare() {
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();

        if (mDataDto != null) {
            addSubscription(repository.outLove(userEntity.getUserid(), mDataDto.getCommonwealid())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        protected void onData(String data) {
                            onExitResult(data);
                        }

                        // The returned code is not inspected. Any data response resets the joined
                        // state and button text, then reloads the item.
                        protected void onExitResult(String code) {
                            mIsJoined = false;
                            ToastUtils.show(mContext, R.string.public_welfare_exit_success);
                            mBtnStatus.setText(R.string.public_welfare_join);
                            requestData(true);
                        }

                        @Override
                        protected void onErrorMessage(String message) {
                            ToastUtils.show(mContext, message);
                        }

                        @Override
                        protected void onFinish() {

                        }
                    }));
        }
    }

    /**
     * Created once, on the first call to showJoinDialog, and reused afterwards. Its click listener
     * reads this field, which is assigned before the dialog can be shown.
     */
    private AlertDialog mDialog;

    private void showJoinDialog() {
        if (mDialog == null) {
            View view = View.inflate(mContext, R.layout.public_welfare_join_dialog, null);
            view.setBackgroundColor(Color.WHITE);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // joinWelfare only starts an asynchronous request, so the dialog closes
                    // immediately, before the server answers.
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            mDialog.dismiss();
                            break;
                        case R.id.btn_join:
                            joinWelfare();
                            mDialog.dismiss();
                            break;
                    }
                }
            };
            view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
            view.findViewById(R.id.btn_join).setOnClickListener(listener);

            mDialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .create();
        }
        mDialog.show();
    }

    /**
     * Decides whether the status button leaves the item or opens the join dialog. It is set from
     * the DTO in setUI and by the join and exit callbacks.
     */
    private boolean mIsJoined;
    /**
     * Time of the last accepted like toggle, compared against the 500 ms throttle in onClick.
     */
    private long mLastVolTextClickTime = 0;

    /**
     * Receives every tap forwarded by the view binder; the view id selects the action. Guest users
     * are sent to the login dialog for the like and status actions.
     */
    @OnClick({R.id.tv_wechat,
            R.id.tv_vol,
            R.id.tv_qq,
            R.id.tv_phone,
            R.id.tv_message,
            R.id.tv_view_all,
            R.id.btn_status})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                // Before the first load, an empty string is passed instead of the contact value.
                AppHelper.copyAndOpenWechat(mContext, mDataDto != null ? mDataDto.getWechat() : "");
                break;
            case R.id.tv_vol:
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // A tap is accepted only 500 ms or more after the last accepted one. For
                    // example, taps at 1000, 1300 and 1600 ms accept the first, ignore the second
                    // (300 ms later), and accept the third (600 ms after 1000).
                    if (System.currentTimeMillis() - mLastVolTextClickTime >= 500) {
                        if (mTvVol.isChecked()) { // 已赞
                            unLike();
                        } else {
                            like();
                        }
                        mLastVolTextClickTime = System.currentTimeMillis();
                    }
                }
                break;
            case R.id.tv_qq:
                AppHelper.openQqChat(mContext, mDataDto != null ? mDataDto.getQqnumber() : "");
                break;
            case R.id.tv_phone:
                // The stored phone number goes through AppHelper.decryptText before dialing. The
                // SMS action below does the same.
                AppHelper.dialPhone(mContext, AppHelper.decryptText(mDataDto != null ? mDataDto.getMobilephone() : ""));
                break;
            case R.id.tv_message:
                AppHelper.sendSms(mContext, AppHelper.decryptText(mDataDto != null ? mDataDto.getMobilephone() : ""), null);
                break;
            case R.id.tv_view_all:
                Intent intent = new Intent(mContext, AllWelfarePeoplesActivity.class);
                intent.putExtra(EXTRA_COMMONWEAL_ID, mWelfareId);
                startActivity(intent);
                break;
            // The state is taken from mIsJoined rather than the button text. The button is
            // disabled for finished items, so taps arrive here only for open items.
            case R.id.btn_status:
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    if (mIsJoined) {
                        exitWelfare();
                    } else {
                        showJoinDialog();
                    }
                }
                break;
        }
    }

    /**
     * Makes mTvVol unclickable until onFinish, so a second toggle cannot start while this request
     * is running. On success, the check state and the local count are updated without a reload,
     * and FavorEvent(true) is posted for other subscribers.
     */
    private void like() {
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        if (mDataDto != null) {
            mTvVol.setClickable(false);
            repository.favor(mDataDto.getCommonwealid(), userEntity.getUserid(), "6")
                    .subscribe(new ResultSubscriber<Boolean>(mContext) {
                        @Override
                        protected void onData(Boolean data) {
                            ToastUtils.show(mContext, R.string.public_welfare_vol_success);
                            mTvVol.setChecked(true);
                            mDataDto.setLikenum(mDataDto.getLikenum() + 1);
                            mTvVol.setText(getString(R.string.public_welfare_days_joinnum, mDataDto.getLikenum()));
                            EventBus.getDefault().post(new FavorEvent(true));
                        }

                        @Override
                        protected void onErrorMessage(String message) {
                            ToastUtils.show(mContext, message);
                        }

                        @Override
                        protected void onFinish() {
                            mTvVol.setClickable(true);
                        }
                    });
        }
    }

    /**
     * Mirrors like(): the view is unclickable during the request, and on success the count drops
     * by one locally, e.g. 5 becomes 4, and FavorEvent(false) is posted.
     */
    private void unLike() {
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        if (mDataDto != null) {
            mTvVol.setClickable(false);
            repository.cancelFavor(mDataDto.getCommonwealid(), userEntity.getUserid(), "6")
                    .subscribe(new ResultSubscriber<Boolean>(mContext) {
                        @Override
                        protected void onData(Boolean data) {
                            ToastUtils.show(mContext, R.string.public_welfare_cancel_vol_success);
                            mTvVol.setChecked(false);
                            mDataDto.setLikenum(mDataDto.getLikenum() - 1);
                            mTvVol.setText(getString(R.string.public_welfare_days_joinnum, mDataDto.getLikenum()));
                            EventBus.getDefault().post(new FavorEvent(false));
                        }

                        @Override
                        protected void onErrorMessage(String message) {
                            ToastUtils.show(mContext, message);
                        }

                        @Override
                        protected void onFinish() {
                            mTvVol.setClickable(true);
                        }
                    });
        }
    }
}
