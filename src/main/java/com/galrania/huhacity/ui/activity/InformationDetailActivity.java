/*
 * Shows one information item in detail. The item id comes from the launching Intent and is posted,
 * together with the user id and, when known, the location, to the detail endpoint. The returned
 * DTO fills the header image, tags, split title, counters, web body, like state, merchant block
 * and comment area. entityDTO holds that DTO and is the shared state. Several click and menu
 * handlers read it and do nothing, or show a toast, while it is still null. Each network call
 * first calls cancelRequest and then stores its handle in mPost. Liking, commenting and collecting
 * go to the server only for non-guest users. Guests get the login dialog instead.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.CommentEvent2;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.InformationDetailDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.CommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.CommentComponent;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.component.TicketTakeComponent;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class InformationDetailActivity extends BaseActivity implements CommentComponent.CommentCallback {
    /**
     * checkArgs requires this extra; without it init shows a toast and finishes before anything
     * else is set up.
     */
    public static final String VAL_INFORMATION_ID = "key_information_id";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_top_logo)
    ImageView ivTopLogo;
    @Bind(R.id.container)
    View container;
    @Bind(R.id.tv_title_after)
    TextView tvTitleAfter;
    @Bind(R.id.tv_tag_01)
    TextView tvTag01;
    @Bind(R.id.tv_tag_02)
    TextView tvTag02;
    @Bind(R.id.tv_tag_03)
    TextView tvTag03;
    @Bind(R.id.tv_title_head)
    TextView tvTitleHead;
    @Bind(R.id.ticket_component)
    TicketTakeComponent takeComponent;
    @Bind(R.id.tv_page_view)
    TextView tvPageView;
    @Bind(R.id.tv_collect_number)
    TextView tvCollectNumber;
    @Bind(R.id.tv_publish_date)
    TextView tvPublishDate;
    @Bind(R.id.tv_introduce)
    TextView tvIntroduce;
    @Bind(R.id.web_view_detail)
    WebView webViewDetail;
    @Bind(R.id.tv_like)
    CheckedTextView tvLike;
    @Bind(R.id.iv_merchant_logo)
    ImageView ivMerchantLogo;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.rating_praise)
    RatingBar ratingPraise;
    @Bind(R.id.tv_collect)
    TextView tvCollect;
    @Bind(R.id.location_contact_component)
    LocationAndContactComponent locationAndContactComponent;
    @Bind(R.id.tv_merchant_detail_good_comment)
    TextView tvGoodComment;
    @Bind(R.id.merchant_component)
    MerchantCommentLayout merchantCommentLayout;
    @Bind(R.id.comment_component)
    CommentComponent commentComponent;
    /**
     * Stays null until the detail request succeeds with a found result; set only in handleInfo.
     */
    private InformationDetailDTO entityDTO;
    private String infoId;
    /**
     * Assigned in onCreateOptionsMenu; while it is still null, updateCollectMenu changes nothing.
     */
    private MenuItem itemCollect;
    /**
     * Shared with merchantCommentLayout every time comments are set, so any guest action inside
     * that layout opens this activity's login dialog.
     */
    private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener = new MerchantCommentLayout.OnShowGuestDialogListener() {
        @Override
        public void onShowGuestDialog() {
            showLoginDialog();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // checkArgs must run first because it stores infoId, which requestInfo and the other
        // request methods send.
        if (!checkArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        } else {
            EventBus.getDefault().register(this);
            setSupportActionBar(toolbar);
            // The comment component's add button goes to addClickListener, which opens the
            // evaluation screen rather than posting inline.
            commentComponent.getAddView().setOnClickListener(addClickListener);
            requestInfo();
        }
    }

    private void requestInfo() {
        cancelRequest();
        showProgressDialog();
        // The content is hidden while loading and shown again in onFinished, which runs after both
        // success and error, so a failed load shows an empty page instead of staying hidden.
        container.setVisibility(View.GONE);
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/infordetail"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("infoid", infoId);
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        // Coordinates are added only for a valid location; otherwise the request carries just the
        // user id and info id.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<InformationDetailDTO>>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(BaseType<InformationDetailDTO> result) {
                // Assumes HttpHelper has already parsed the response into a
                // BaseType<InformationDetailDTO>.
                handleInfo(result);
            }

            // A not-found result shows a toast and closes the screen; any other result is stored
            // and rendered.
            public void handleInfo(BaseType<InformationDetailDTO> result) {
                if (result.isNotFound()) {
                    ToastUtils.show(mContext, "无法获取到有效信息~");
                    finish();
                } else {
                    entityDTO = result.getObject();
                    updateUI();
                }
            }
        });
    }
    /**
     * Reads entityDTO, so this does nothing until the detail has loaded.
     */
    @OnClick(R.id.layout_newest_comment)
    public void enterAllComment(){
        if (entityDTO == null) {
            return;
        }
        // The info id and the title are passed so the comment list screen can show them without
        // another detail request.
        Intent i = new Intent(mContext,InformationAllCommentActivity.class);
        i.putExtra("info_id",infoId);
        i.putExtra("info_title",entityDTO.getInfotitle());
        startActivity(i);
    }
    /**
     * Runs once for each successful detail load and reads entityDTO without null checks on its
     * fields, apart from the merchant.
     */
    private void updateUI() {
        BitmapHelper.bind(ivTopLogo, entityDTO.getTitlepic());
        updateCollectMenu(entityDTO.isCollection());
        //标签
        tvTag01.setText(entityDTO.getTag01());
        tvTag02.setText(entityDTO.getTag02());
        tvTag03.setText(entityDTO.getTag03());
        // A tag with empty text is hidden, so only the tags the server filled in take up space.
        tvTag01.setVisibility(StringUtils.isEmpty(entityDTO.getTag01()) ? View.GONE : View.VISIBLE);
        tvTag02.setVisibility(StringUtils.isEmpty(entityDTO.getTag02()) ? View.GONE : View.VISIBLE);
        tvTag03.setVisibility(StringUtils.isEmpty(entityDTO.getTag03()) ? View.GONE : View.VISIBLE);
        // The title is split across two text views by how many characters fit on the first line,
        // which needs a measured width, so it waits for layout and removes the listener after its
        // first call. For example, a 300 px wide view with the CJK glyph measuring 20 px gives
        // maxEms 15; a 20-character title puts characters 0–14 in tvTitleHead and 15–19 in
        // tvTitleAfter.
        tvTitleHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int maxEms = (int) Math.floor(tvTitleHead.getWidth() / tvTitleHead.getPaint().measureText("中"));
                if (entityDTO.getInfotitle().length() > maxEms) {
                    tvTitleHead.setText(entityDTO.getInfotitle().substring(0, maxEms));
                    tvTitleAfter.setText(entityDTO.getInfotitle().substring(maxEms, entityDTO.getInfotitle().length()));
                } else {
                    tvTitleHead.setText(entityDTO.getInfotitle());
                    tvTitleAfter.setVisibility(View.GONE);
                }
                tvTitleHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        tvPageView.setText(entityDTO.getLooknum());
        tvCollectNumber.setText(entityDTO.getCollectionnum());
        tvPublishDate.setText(entityDTO.getCreatetime());
        tvIntroduce.setVisibility(StringUtils.isEmpty(entityDTO.getIntroduction()) ? View.GONE : View.VISIBLE);
        tvIntroduce.setText(entityDTO.getIntroduction());
        // The body is not inlined: the web view loads the configured page URL with infoId
        // substituted into the format.
        webViewDetail.loadUrl(String.format(AppConfig.customPageUrl, infoId));
        tvLike.setChecked(entityDTO.isLike());
        // When liked, the label shows the like count; otherwise it shows the plain "like" text, so
        // the count is visible only after liking.
        tvLike.setText(entityDTO.isLike() ? String.valueOf(entityDTO.getLikenum()) : getString(R.string.merchant_detail_like));
        //商家信息
        MerchantEntity merchant = entityDTO.getMerchant();
        // With no merchant, the merchant views, location component and ticket component are left
        // as the layout defines them.
        if (merchant != null) {
            BitmapHelper.bind(ivMerchantLogo, merchant.getLogo());
            tvMerchantName.setText(merchant.getMerchantname());
            // Reputation is scaled by 5 to the star bar, so 0.8 becomes 4.0 stars.
            ratingPraise.setRating(merchant.getReputation() * 5.0F);
            tvCollect.setText(getString(R.string.information_detail_collect_number, merchant.getCollectionnum()));
            locationAndContactComponent.setFragmentManager(getSupportFragmentManager());
            locationAndContactComponent.setMobilePhone(merchant.getMobilephone());
            locationAndContactComponent.setTelephone(merchant.getTelephone());
            locationAndContactComponent.setAddress(merchant.getAddress(), merchant.getLongitude(), merchant.getLatitude());
            locationAndContactComponent.setOtherPhone(merchant.getOtherphone());
            locationAndContactComponent.setDistance(merchant.getDistance());
            List<PocketEntity> tickets = merchant.getTickets();
            takeComponent.setData(merchant.getTickettitle(), tickets);
        }
        //评价
        tvGoodComment.setText(getString(R.string.information_detail_comment_good, entityDTO.getGoodnum() * 100.0F));
        merchantCommentLayout.setInfomationComment(entityDTO.getNewcomment(), mDialogListener);
        // Registers this activity so that text submitted in the comment component arrives in
        // onSubmit.
        commentComponent.setCommentCallback(this);
    }

    private boolean checkArgs() {
        boolean result = false;
        if (getIntent().hasExtra(VAL_INFORMATION_ID)) {
            infoId = getIntent().getStringExtra(VAL_INFORMATION_ID);
            result = true;
        }
        return result;
    }

    /**
     * Empty text is ignored with no message; guests are asked to log in instead of posting.
     */
    @Override
    public void onSubmit(final String content) {
        if (!StringUtils.isEmpty(content)) {
            UserEntity user = HuhaApp.get(mContext).getUserEntity();
            if (!user.isGuest()) {
                sendComment(content, user.getUserid());
            } else {
                showLoginDialog();
            }
        }
    }

    /**
     * Does nothing until the detail and its merchant are present; the merchant id extra is added
     * only when it is non-empty, so the next screen can start without it.
     */
    @OnClick(R.id.layout_merchant)
    public void enterMerchantDetail() {
        MerchantEntity merchant = entityDTO == null ? null : entityDTO.getMerchant();
        if (merchant != null) {
            Intent i = new Intent(mContext, MerchantDetailActivity.class);
            if (!StringUtils.isEmpty(merchant.getMerchantid())) {
                i.putExtra("key_merchant_id", entityDTO.getMerchant().getMerchantid());
            }
            startActivity(i);
        }
    }

    /**
     * The next state is the opposite of the view's current checked state, so the same tap likes or
     * unlikes.
     */
    @OnClick(R.id.tv_like)
    public void likeOrNot() {
        UserEntity entity = HuhaApp.get(mContext).getUserEntity();
        if (entity.isGuest()) {
            showLoginDialog();
        } else {
            requestThumbs(!tvLike.isChecked(), tvLike);
        }
    }

    private void sendComment(final String content, String userId) {
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/commitinfor"));
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("infoid", infoId);
        params.addBodyParameter("commentcontent", content);
        // Level "1" marks the comment as top-level, and the local entity built on success uses the
        // same level.
        params.addBodyParameter("commentlevel", "1");//默认为一级评论
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, "评论失败了~");
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(BaseType<String> result) {
                handleComment(result);
            }

            // Rather than reloading, a local CommentEntity is built from the returned id, the
            // submitted text, the current time and the user's icon, with zero likes. It is then
            // shown in merchantCommentLayout.
            public void handleComment(BaseType<String> result) {
                ToastUtils.show(mContext, "评论成功~");
                CommentEntity entity = new CommentEntity();
                entity.setCommentid(result.getObject());
                entity.setCommentcontent(content);
                entity.setCommentlevel(1f);
                entity.setCommenttime(DateUtils2.getCurrentTime());
                entity.setIslike(0);
                entity.setLikenum(0);
                entity.setUsericon(HuhaApp.get(mContext).getUserEntity().getUsericon());
                merchantCommentLayout.setInfomationComment(entity, mDialogListener);
            }
        });
    }

    /**
     * Opens the evaluation screen in information mode, passing the info title and id under the
     * merchant-named keys that screen reads; it does nothing for a signed-in user while the detail
     * is not loaded.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserEntity entity = HuhaApp.get(mContext).getUserEntity();
            if (entity.isGuest()) {
                showLoginDialog();
            } else if (entityDTO != null) {
                Intent i = new Intent(mContext, EvaluationPublishActivity.class);
                i.putExtra("type_evaluation_exhibition", EvaluationPublishActivity.TYPE_EVALUATION_INFORMATION);
                i.putExtra("merchantname", entityDTO.getInfotitle());
                i.putExtra("merchantid", entityDTO.getInfoid());
                startActivity(i);
            }
        }
    };

    /**
     * The endpoint depends on like, and type "2" is sent with the target id. No progress dialog is
     * shown. The view changes only on success, so a failed request leaves the old state.
     */
    private void requestThumbs(final boolean like, final CheckedTextView view) {
        cancelRequest();
        String url = like ? "v1/app/favor" : "v1/app/cancelfavor";
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(url));
        params.addBodyParameter("targetid", infoId);
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("type", "2");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {


            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, like ? "点赞失败了!" : "取消赞失败了~");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(BaseType<String> result) {
                handleThumbs(result);
            }

            public void handleThumbs(BaseType<String> result) {
                if (like) {
                    // The count is computed from the loaded DTO, which is never updated. For
                    // example, likenum 7 shows 8 after liking; unliking then liking again shows 8
                    // again.
                    view.setText(String.valueOf(entityDTO.getLikenum() + 1));
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                    view.setText(getString(R.string.merchant_detail_like));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_information_detail, menu);
        // Keeps the collect item so updateCollectMenu can change it, and so its checked state can
        // decide the next collect action.
        itemCollect = menu.findItem(R.id.collect);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checked state, icon and title change together. onOptionsItemSelected reads the checked state
     * to choose between collect and cancel.
     */
    private void updateCollectMenu(boolean checked) {
        if (itemCollect != null) {
            itemCollect.setChecked(checked);
            itemCollect.setIcon(checked ? R.drawable.ic_collect_state_checked_theme_w : R.drawable.ic_collect_state_normal_theme_w);
            itemCollect.setTitle(checked ? R.string.menu_collected : R.string.menu_collect);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.collect:
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // The menu item's checked state, not the DTO, decides the action, so the item
                    // flips only after doCollect succeeds.
                    doCollect(!item.isChecked());
                }
                break;
            case R.id.share:
                // Sharing needs the loaded title, picture and id, so it stops with a toast and
                // returns true until the detail arrives.
                if (entityDTO == null) {
                    ToastUtils.show(mContext, "无法初始化参数，请重试");
                    return true;
                } else {
                    ShareContent content = new ShareContent(getString(R.string.share_information_content));
                    content.setTitle(getString(R.string.share_information_title, entityDTO.getInfotitle()));
                    content.setMediaObject(new ImageMediaObject(entityDTO.getTitlepic()));
                    HuhaApp application = HuhaApp.get(mContext);
                    AppHelper.shareWithManager(mContext, container, entityDTO.getInfoid(), application.getUserEntity().getUserid(), "1", content, new Platform.PlatformActionListener() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(mContext, "分享成功");
                        }

                        @Override
                        public void onError(final Throwable throwable) {

                            // The toast is posted through runOnUiThread so it runs on the main
                            // thread whichever thread calls onError.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, throwable.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onCancel() {


                        }
                    }, null);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void doCollect(final boolean collect) {
        cancelRequest();
        showProgressDialog();
        // Type "1" is sent here, and the endpoint is chosen by collect. The menu is updated only
        // in handleCollect, and on error only the progress dialog is dismissed.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(collect ? "v1/app/collection" : "v1/app/cancelcollection"));
        params.addBodyParameter("targetid", infoId);
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("type", "1");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(BaseType<String> result) {
                handleCollect(result);
            }

            public void handleCollect(BaseType<String> result) {

                if (collect) {
                    ToastUtils.show(mContext, "收藏资讯成功！");
                } else {
                    ToastUtils.show(mContext, "取消收藏成功！");
                }
                updateCollectMenu(collect);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the subscriber methods below stop receiving
        // events after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other parts of the app ask this screen to show its login dialog; delivery happens on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoginDialog(LoginDialogEvent event) {
        showLoginDialog();
    }

    /**
     * Shows a comment posted elsewhere, first making the comment layout visible in case it was
     * hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent2 event) {
        CommentEntity entity = event.getComment();
        if (merchantCommentLayout.getVisibility() == View.GONE) {
            merchantCommentLayout.setVisibility(View.VISIBLE);
        }
        merchantCommentLayout.setInfomationComment(entity, mDialogListener);

    }
    /**
     * Wraps a QuickAdapter to show at most mMaxCount rows plus a footer row, until the footer is
     * tapped. For example, 10 items with mMaxCount 3 give a count of 4: rows 0–2 are real and row
     * 3 is the footer. After the tap the count is 10. With 3 or fewer items there is no footer.
     */
    class ExTicketAdapter extends BaseAdapter {
        private QuickAdapter mAdapter;
        boolean showAll = false;
        private int mMaxCount;

        public ExTicketAdapter(QuickAdapter adapter, int maxCount) {
            mAdapter = adapter;
            mMaxCount = maxCount;
            // Forwards change and invalidation notices from the wrapped adapter so the list view
            // refreshes when the underlying data changes.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            int count = 0;
            if (mAdapter.getCount() > mMaxCount) {
                count = showAll ? mAdapter.getCount() : mMaxCount + 1;
            } else {
                count = mAdapter.getCount();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the footer position while collapsed, which getView uses to decide
            // that the footer should be drawn.
            return showAll ? mAdapter.getItem(position) : (position < mMaxCount) ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id for the footer and for every row once expanded; the
            // wrapped adapter's id is used only for collapsed real rows.
            return (showAll || position >= mMaxCount) ? position : mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (showAll || getItem(position) != null) {
                view = mAdapter.getView(position, convertView, parent);
            } else {
                // footer that expands the list to show every ticket
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_pocket_footer, null, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expansion is one-way: nothing sets showAll back to false, so the list
                        // stays fully expanded once the footer is tapped.
                        showAll = true;
                        notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }

}
