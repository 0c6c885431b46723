/*
 * Shows one exhibition's details and the actions around it. init reads the exhibition id from the
 * arguments, and requestData fetches the detail with the user id and device location. The result
 * is kept in mDto and drawn by updateUI into the fields bound by the ViewBinder. onClick routes
 * the bound views: going back, opening the evaluation, attend or members fragment keyed by the id,
 * or calling attentionExhibitionOrNot. That method treats the checked state of mTvAttention as the
 * current follow state and flips it once the server call succeeds.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDetailDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.widgets.MyWebView;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;

import java.util.Arrays;
import java.util.List;

public class ExhibitionDetailFragment extends BaseFragment<CityDayActivity> {

    /**
     * Stays null until the detail request delivers data; the evaluation and follow actions check
     * it and do nothing before then.
     */
    private ExhibitionDetailDTO mDto;
    /**
     * Its value equals the literal key that onClick puts into child bundles, so the child
     * fragments receive the id under the same key this fragment reads.
     */
    public static final String KEY_EXHIBITION_ID = "key_exhibition_id";
    @Bind(R.id.banner_view)
    AutoScrollCycleBannerView<String> mBannerView;
    @Bind(R.id.tv_title)
    TextView mTvTilte;
    @Bind(R.id.tv_datetime)
    TextView mTvDateTime;
    @Bind(R.id.exhibition_number)
    TextView mExhibitionNumber;
    @Bind(R.id.location_contact_component)
    LocationAndContactComponent mContactComponent;
    @Bind(R.id.web_view_detail)
    MyWebView mWebViewDetail;
    @Bind(R.id.tv_attention)
    CheckedTextView mTvAttention;
    @Bind(R.id.component_merchant)
    MerchantItemComponent mMerchantComponent;

    /**
     * Set once in init and then reused for the detail request, the web page URL and every child
     * fragment bundle.
     */
    private String exhibitionId;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_exhibition_detail;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Without arguments or the key the screen cannot load, so it shows a toast and leaves
        // instead of sending a request. A key that is present with a null value still passes this
        // check.
        if (getArguments() != null && getArguments().containsKey(KEY_EXHIBITION_ID)) {
            this.exhibitionId = getArguments().getString(KEY_EXHIBITION_ID);
            requestData();
        } else {
            ToastUtils.show(mContext, R.string.args_illeage);
            getActivityCallback().onBackPressed();
        }
    }

    /**
     * Opens the progress dialog, sends the detail request and stores and draws the result;
     * onFinish closes the dialog again.
     */
    private void requestData() {
        showProgressDialog();
        HuhaApp app = HuhaApp.get(mContext);
        LocationEntity location = app.getLocationEntity();
        // These stay null when the stored location is not valid, so the request is then sent
        // without a position.
        String longitude = null;
        String latitude = null;
        if (location.isValid()) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
        }
        addSubscription(repository.exhibitionDetail(exhibitionId, app.getUserEntity().getUserid(), longitude, latitude).subscribe(new ResultSubscriber<ExhibitionDetailDTO>(mContext) {
            @Override
            protected void onData(ExhibitionDetailDTO exhibitionDetailDTO) {
                // mDto is stored before drawing so that click handlers fired afterwards can read
                // the loaded title and exhibition id.
                mDto = exhibitionDetailDTO;
                updateUI(exhibitionDetailDTO);
            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext, message);
            }

            @Override
            protected void onResultNull() {
                super.onResultNull();
            }

            @Override
            protected void onFinish() {
                dismissProgressDialog();
            }
        }));
    }

    private void updateUI(ExhibitionDetailDTO dto) {
        // A null dto leaves every view as it was inflated.
        if (dto != null) {
            // 商家信息
            mContactComponent.setAddress(dto.getAddress(), dto.getLongitude(), dto.getLatitude());
            mContactComponent.setDistance(dto.getDistance());
            mContactComponent.setPhoneVisiable(false);
            // The contact header image comes from AppHelper.firstSegment applied to the same
            // pictures string that feeds the banner below.
            mContactComponent.setMerchantInfo(AppHelper.firstSegment(dto.getPictures()), dto.getTitle());
            mMerchantComponent.setData(dto.getMerchant(), null);
            // 展会信息
            mTvDateTime.setText(String.format("时间:%1$s-%2$s", dto.getBegtime(), dto.getEndtime()));
            mTvTilte.setText(dto.getTitle());
            String pictures = dto.getPictures();
            // Without a pictures string the banner is hidden. Otherwise the string is split on
            // commas, one page per entry, so "a.jpg,b.jpg" gives two pages.
            if (pictures == null) {
                mBannerView.setVisibility(View.GONE);
            } else {
                mBannerView.setVisibility(View.VISIBLE);
                List<String> images = Arrays.asList(pictures.split(","));
                mBannerView.setup(images, new BannerCallBack.ImageListener() {
                    @Override
                    public void display(Object o, ImageView iv) {
                        loadImage((String) o, iv);
                    }

                    @Override
                    public void onClick(Object o, int position, View v) {
                        handleClick((String) o, position, v);
                    }

                    public void loadImage(String url, ImageView imageView) {
                        BitmapHelper.bind(imageView, url);
                    }

                    public void handleClick(String url, int position, View imageView) {
                    }
                });
            }
            mExhibitionNumber.setText(String.format("展会号：%1$s", dto.getExhibitionnum()));
            // The body text is loaded as a web page whose URL is built from
            // AppConfig.customPageUrl and exhibitionId, not from fields of dto.
            mWebViewDetail.loadUrl(String.format(AppConfig.customPageUrl, exhibitionId));
            // This checked state is what attentionExhibitionOrNot later reads as "already
            // followed".
            mTvAttention.setChecked(dto.isCollection());
        }
    }

    @OnClick({R.id.back, R.id.layout_evaluation, R.id.layout_attention, R.id.tv_members, R.id.layout_members, R.id.layout_attend})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.back:
                getActivityCallback().onBackPressed();
                break;
            // Evaluation needs the title from mDto, so taps before the detail loads are ignored.
            // The attend and members screens only need exhibitionId and open at any time.
            case R.id.layout_evaluation:
                if (mDto == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("key_exhibition_id", exhibitionId);
                bundle.putString("key_exhibition_title", mDto.getTitle());
                getActivityCallback().addFragment(ExhibitionEvaluationFragment.getInstance(bundle), this);
                break;
            case R.id.layout_attend:
                bundle = new Bundle();
                bundle.putString("key_exhibition_id", exhibitionId);
                getActivityCallback().addFragment(ExhibitionAttendFragment.getInstance(bundle), this);
                break;
            case R.id.layout_attention:
                attentionExhibitionOrNot();
                break;
            case R.id.layout_members:
            case R.id.tv_members:
                bundle = new Bundle();
                bundle.putString("key_exhibition_id", exhibitionId);
                getActivityCallback().addFragment(ExhibitionJoinedFragment.getInstance(bundle), this);
                break;
        }
    }

    /**
     * Follows or unfollows the loaded exhibition for the logged-in user, choosing the call from
     * the current checked state of mTvAttention.
     */
    private void attentionExhibitionOrNot() {
        UserEntity loginedUser = HuhaApp.get(mContext).getUserEntity();
        // A guest only gets the login dialog, and no request is sent.
        if (loginedUser.isGuest()) {
            showLoginDialog();
        } else {
            final String userId = loginedUser.getUserid();
            // This return comes before showProgressDialog, so there is no open dialog left to
            // dismiss.
            if (mDto == null) {
                return;
            }
            showProgressDialog();
            // The state is captured at tap time. Each success handler sets the view to !attended
            // rather than reading the view again, so a follow that succeeds always ends checked
            // and a cancel ends unchecked.
            final boolean attended = mTvAttention.isChecked();
            if (attended) {
                addSubscription(repository.cancelCollect(mDto.getExhibitionid(), userId, "7")
                        .subscribe(new ResultSubscriber<Boolean>(mContext) {
                            @Override
                            protected void onData(Boolean aBoolean) {
                                ToastUtils.show(mContext, "已取消关注~");
                                mTvAttention.setChecked(!attended);
                            }

                            @Override
                            protected void onErrorMessage(String message) {
                                ToastUtils.show(mContext, message);
                            }

                            // Supplies the failure text for this cancel request to
                            // ResultSubscriber, separate from the text used by the follow request.
                            @Override
                            protected String getServerErrorMessage() {
                                return "取消关注失败~";
                            }

                            @Override
                            protected void onFinish() {
                                dismissProgressDialog();
                            }
                        }));
            } else {
                addSubscription(repository.doCollect(mDto.getExhibitionid(), userId, "7")
                        .subscribe(new ResultSubscriber<Boolean>(mContext) {
                            @Override
                            protected void onData(Boolean aBoolean) {
                                mTvAttention.setChecked(!attended);
                                ToastUtils.show(mContext, "已关注该展会~");
                            }

                            @Override
                            protected void onErrorMessage(String message) {
                                ToastUtils.show(mContext, message);
                            }

                            @Override
                            protected String getServerErrorMessage() {
                                return "关注失败~";
                            }

                            @Override
                            protected void onFinish() {
                                dismissProgressDialog();
                            }
                        }));
            }
        }
    }

    /**
     * The bundle must carry KEY_EXHIBITION_ID; otherwise init shows a toast and closes the screen.
     */
    public static Fragment getInstance(Bundle bundle) {
        ExhibitionDetailFragment fragment = new ExhibitionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
