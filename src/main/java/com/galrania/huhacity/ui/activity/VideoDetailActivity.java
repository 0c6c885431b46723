/*
 * Android screen that shows one video's details, plays it, and lists its comments with like,
 * comment and share actions. init reads the "video_id" extra, builds the list header, and defers
 * the first load to an idle callback. requestVideoDetailById fills the views and binds the adapter
 * with the first comment page. Pulling up then calls requestVideoByPage for later pages, tracked
 * in mPage. Pressing play builds a MoviePlayer, which reports orientation changes back through
 * orientationChange. Lifecycle and key events are forwarded to that player once it exists. Each
 * network method calls cancelRequest before posting and stores the new handle in mPost, so only
 * one handle is kept at a time.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.util.InputMethodUtils;
import com.galrania.framework.utils.NumberUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CommentEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities.VideoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.widgets.video.MoviePlayer;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> , MoviePlayer.onOrientationChangeListener {
    /**
     * Comments per page. It is sent as "num" on every detail request and used in the end-of-data
     * check in requestVideoByPage.
     */
    private static final int PAGE_NUM = 8;
    @ViewInject(R.id.front_frame)
    private View vFrontView;
    @ViewInject(R.id.iv_play)
    private ImageView ivPlay;
    @ViewInject(R.id.rl_video_container)
    private View vVideoContainer;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_author)
    private TextView tvAuthor;
    @ViewInject(R.id.tv_duration)
    private TextView tvDuration;
    @ViewInject(R.id.iv_picture)
    private ImageView ivPicture;
    @ViewInject(R.id.tv_page_view)
    private TextView tvPageView;
    @ViewInject(R.id.tv_thumbs)
    private TextView tvLikeNum;
    /**
     * Not injected: initRefreshView creates it as the list header, so it must run before the
     * detail response writes the comment count into it.
     */
    private TextView tvCommentNum;
    @ViewInject(R.id.tv_publish_time)
    private TextView tvPublishTime;
    @ViewInject(R.id.ctv_thumbs)
    private CenterTextView tvThumbs;
    @ViewInject(R.id.ll_search_container)
    private View vSearchContainer;
    @ViewInject(R.id.ctv_share)
    private View vShare;
    @ViewInject(R.id.et_input)
    private EditText etInput;
    @ViewInject(R.id.ctv_comment)
    private View vComent;
    @ViewInject(R.id.toolbar)
    private Toolbar mToobar;

    private String videoId;
    private VideoEntity mVideo;
    @ViewInject(R.id.refreshview_gridview)
    private PullToRefreshListView mRefreshView;
    /**
     * Zero-based index of the last comment page requested. Page 0 comes with the detail response.
     * It is incremented before each page request and decremented on error or cancel, so the next
     * pull asks for the same page again.
     */
    private int mPage = 0;
    /**
     * Kept because the MoviePlayer, which takes this bundle, is only built later when play is
     * pressed.
     */
    private Bundle savedInstanceState;

    private QuickAdapter<CommentEntity> mAdapter;
    private MoviePlayer mPlayer;
    /**
     * Last orientation reported by the player. onBackPressed reads it to decide whether back
     * leaves the screen or leaves landscape.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Video container layout params saved on entering landscape and restored on returning to
     * portrait.
     */
    private FrameLayout.LayoutParams preParams;


    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        setSupportActionBar(mToobar);
        // Without the extra the screen shows a toast and finishes. The else branch keeps anything
        // else from running.
        if(!this.getIntent().hasExtra("video_id")){
            ToastUtils.show(mContext, "无效的视频参数！~");
            finish();
        }else{
            videoId = this.getIntent().getStringExtra("video_id");
            initRefreshView();
            // Runs once the main queue goes idle, after the first layout pass. Returning false
            // removes the handler after that single run. The non-cancelable dialog is dismissed in
            // the detail request's onFinished.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("dialog_cancelable", false);
                    VideoDetailActivity.this.showProgressDialog(bundle);
                    requestVideoDetailById(videoId);
                    return false;
                }
            });

        }
    }

    private void initRefreshView() {
        // 10dp converted to pixels. The header uses it for horizontal padding and half of it
        // vertically and between icon and text.
        int padding = DensityUtils.dip2px(mContext, 10);
        tvCommentNum = new TextView(mContext);
        tvCommentNum.setPadding(padding, padding / 2, padding, padding / 2);
        tvCommentNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCommentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot_30, 0, 0, 0);
        tvCommentNum.setCompoundDrawablePadding(padding / 2);
        // Header added with no data and not selectable. It sits before every adapter row, which is
        // why the detail load scrolls to the first row after it.
        mRefreshView.getRefreshableView().addHeaderView(tvCommentNum, null, false);
        mRefreshView.getRefreshableView().setHeaderDividersEnabled(false);
        // Only pull-up loading is active, and onPullDownToRefresh is empty.
        mRefreshView.setPullRefreshEnabled(false);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        mAdapter = new QuickAdapter<CommentEntity>(mContext, R.layout.listview_item_comment) {
            @Override
            protected void convert(AdapterViewHolder holder, CommentEntity item) {
                holder.setImage(R.id.iv_userface, item.getUsericon());
                holder.setText(R.id.tv_username, item.getNickname());
                holder.setText(R.id.tv_content, item.getCommentcontent());
                holder.setText(R.id.tv_time, AppHelper.formatDateTime(item.getTime()));
                holder.setVisibility(R.id.tv_share, View.GONE);
                holder.setVisibility(R.id.tv_reply, View.GONE);
                final CenterTextView textView = (CenterTextView) holder.getView(R.id.tv_thumbs);
                textView.setText(String.valueOf(item.getLikenum()));
                textView.setChecked(item.getIslike() == 1);
                // Rows are recycled, so the current holder position is stored in the tag at each
                // bind. The click reads it at click time to find the matching comment.
                textView.setTag(holder.getPosition());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserEntity user = HuhaApp.getmApp().getUserEntity();
                        // Guests get the login dialog instead of a request.
                        if (user.isGuest()) {
                            showLoginDialog();
                        } else {
                            int position = (int) textView.getTag();
                            CommentEntity comment = mAdapter.getItem(position);
                            // Type "1" marks a comment like. The request flips the comment's
                            // current like state, and the clicked view is passed so its count and
                            // checked state can be updated on success.
                            requestThumbs(comment.getCommentid(), "1", !comment.isLike(), (CenterTextView) v);
                        }
                    }
                });
            }
        };
    }

    @Event({R.id.iv_play, R.id.ctv_comment, R.id.ctv_share, R.id.ctv_thumbs})
    private void onBtmClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Hides the cover frame and play button so the player's container shows.
                vFrontView.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                // Slot 0 holds the ad path and slot 1 the video path. If the detail has not loaded
                // yet, both slots stay null.
                Uri[] uris = new Uri[2];
                if (mVideo != null) {
                    uris[0] = Uri.parse(mVideo.getAdspath());
                    uris[1] = Uri.parse(mVideo.getVideopath());
                }
                mPlayer = new MoviePlayer(vVideoContainer, this, uris, savedInstanceState, true, true, true);
                mPlayer.setOnOrientationChangeListener(this);
                // Sets the list's layout params to its current measured width and height, pinning
                // it to the size it had when play was pressed.
                ViewGroup.LayoutParams params = mRefreshView.getRefreshableView().getLayoutParams();
                params.height = mRefreshView.getRefreshableView().getMeasuredHeight();
                params.width = mRefreshView.getRefreshableView().getMeasuredWidth();
                mRefreshView.getRefreshableView().setLayoutParams(params);
                break;
            case R.id.ctv_thumbs:
                if (HuhaApp.getmApp().getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // Type "0" marks a video like. tvLikeNum is passed so the counter text is
                    // changed on success, and the request flips the current checked state.
                    requestThumbs(videoId, "0", tvThumbs.isChecked() ? false : true, tvLikeNum);
                }
                break;
            case R.id.ctv_share:
                // Builds the share payload from a description string resource, the video title and
                // its cover picture.
                ShareContent sc = new ShareContent(getString(R.string.huha_common_description));
                sc.setTitle(mVideo.getVideotitle());
                sc.setMedia(new ImageMediaObject(mVideo.getIndexpic()));
                HuhaApp app = HuhaApp.getmApp();
                AppHelper.share(mContext, mRefreshView, mVideo.getVideoid(), app.getUserEntity().getUserid(), "0", sc, new Platform.PlatformActionListener() {
                    @Override
                    public void onSuccess() {
                        // Results are posted through TaskHelper before showing a toast. A cancel
                        // does nothing.
                        TaskHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext, "分享成功");
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable t) {
                        TaskHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext, t.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ctv_comment:
                // Logged-in users get the input bar shown, focused and the soft keyboard opened.
                if (HuhaApp.getmApp().getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    vSearchContainer.setVisibility(View.VISIBLE);
                    etInput.requestFocus();
                    InputMethodUtils.showSoftInput(etInput, mContext);
                }
                break;
        }
    }

    @Event(value = R.id.et_input, type = TextView.OnEditorActionListener.class)
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled, but every action returns true, so the editor event is
        // always consumed.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                String content = etInput.getText().toString();
                // Empty input is ignored, with no request and no message.
                if (!StringUtils.isEmpty(content)) {
                    UserEntity user = HuhaApp.getmApp().getUserEntity();
                    if (user.isGuest()) {
                        showLoginDialog();
                    } else {
                        sendComment(content, user.getUserid());
                    }
                }
                break;
        }
        return true;
    }

    private void sendComment(final String content, String userId) {
        showProgressDialog();
        cancelRequest();
        // AppConfig.baseUrl is used as a format string whose %s receives the endpoint path.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/commitvideo"));
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("videoid", videoId);
        params.addBodyParameter("commentcontent", content);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                // On success the input is cleared and the keyboard and bar are hidden. A comment
                // built locally from the server-returned id, the text, the user's name and icon,
                // the current time and two zero fields is appended to the list.
                etInput.setText("");
                InputMethodUtils.hideSoftInput(etInput, mContext);
                vSearchContainer.setVisibility(View.GONE);
                UserEntity user = HuhaApp.getmApp().getUserEntity();
                mAdapter.add(new CommentEntity(result.getObject(),
                        content,
                        user.getNickname(),
                        user.getUsericon(),
                        DateUtils2.getNow(), 0, 0));
                ToastUtils.show(mContext, "评论成功~");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, "评论失败了~");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog after both success and error.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Type "0" targets the video and "1" a comment. isLike chooses the favor or cancelfavor
     * endpoint. view is the counter whose text is changed on success.
     */
    private void requestThumbs(String targetid, final String type, final boolean isLike, final TextView view) {
        showProgressDialog();
        cancelRequest();
        String path = isLike ? "v1/app/favor" : "v1/app/cancelfavor";
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, path));
        params.addBodyParameter("targetid", targetid);
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("type", type);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                ToastUtils.show(mContext, isLike ? "已点赞!" : "已取消赞~");
                if (type.equals("0")) {
                    // Video branch: the shown count is parsed with a default of 0 and moved by
                    // one. For example, "12" becomes "13" on like and "11" on unlike. The bottom
                    // thumbs button label and checked state are then synced.
                    int likeNum = NumberUtils.parseInt(view.getText().toString(), 0);
                    view.setText(String.valueOf(likeNum + (isLike ? 1 : -1)));

                    tvThumbs.setChecked(isLike);
                    tvThumbs.setText(isLike ? R.string.thumbs_cancel : R.string.thumbs);
                } else {
                    // Comment branch: the tag holds the adapter position. The model's islike and
                    // likenum are updated so a later rebind shows the same state. For example,
                    // likenum 3 on unlike becomes 2.
                    int position = (int) view.getTag();
                    CommentEntity comment = mAdapter.getItem(position);
                    comment.setIslike(isLike ? 1 : 0);
                    int likeNum = comment.getLikenum();
                    likeNum = likeNum + (isLike ? 1 : -1);
                    comment.setLikenum(likeNum);

                    view.setText(String.valueOf(likeNum));
                    ((Checkable) view).setChecked(isLike);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, isLike ? "点赞失败了!" : "取消赞失败了~");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    private void requestVideoDetailById(String id) {
        // The detail call asks for page 0 with PAGE_NUM comments, so the first page arrives with
        // the video data.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/videodetail"));
        UserEntity user = HuhaApp.getmApp().getUserEntity();
        if (!user.isGuest()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        params.addBodyParameter("videoid", id);
        params.addBodyParameter("page", String.valueOf(0));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<VideoEntity>>() {
            @Override
            public void onSuccess(BaseType<VideoEntity> result) {
                mVideo = result.getObject();
                // islike arrives as a string, and only "1" counts as liked.
                boolean isFavor = mVideo.getIslike().equals("1");
                tvThumbs.setChecked(isFavor);
                tvThumbs.setText(isFavor ? R.string.thumbs_cancel : R.string.thumbs);
                tvCommentNum.setText(String.format("评论 %s", mVideo.getCommentnum()));
                tvTitle.setText(mVideo.getVideotitle());
                tvAuthor.setText(getString(R.string.video_author, mVideo.getAuthor()));
                tvDuration.setText(mVideo.getVideotimes());
                BitmapHelper.bind(ivPicture, mVideo.getIndexpic());
                tvPageView.setText(mVideo.getLooknum());
                tvLikeNum.setText(mVideo.getLikenum());
                tvPublishTime.setText(AppHelper.formatDateTime(mVideo.getTime()));
                // The adapter is attached only here, after the first data, so the list has no
                // adapter before the detail loads.
                mAdapter.addAll(mVideo.getComments());
                mRefreshView.setAdapter(mAdapter);
                // After 100 ms the list selects the first row after the header.
                TaskHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.getRefreshableView().setSelectionAfterHeaderView();
                    }
                }, 100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed detail load closes the screen, because nothing else can be shown.
                ToastUtils.show(mContext, "加载数据失败了~");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Uses the same endpoint as the detail load, but reads the response as a plain comment list
     * for the given page.
     */
    private void requestVideoByPage(String id, final int pageNo) {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/videodetail"));
        UserEntity user = HuhaApp.getmApp().getUserEntity();
        if (!user.isGuest()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        params.addBodyParameter("videoid", id);
        params.addBodyParameter("page", String.valueOf(pageNo));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<CommentEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<CommentEntity>> result) {
                ArrayList<CommentEntity> comments = result.getObject();
                // New comments are appended after the rows already loaded.
                mAdapter.addAll(comments);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment from onPullUpToRefresh so a retry repeats this page.
                mPage--;
                ToastUtils.show(mContext, "加载更多评论信息失败了~");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mPage--;
            }

            @Override
            public void onFinished() {
                mRefreshView.onPullUpRefreshComplete();
                // A full set of pages up to mPage would hold (mPage + 1) * PAGE_NUM rows. For
                // example, with mPage 1 it expects 16, and 13 rows means the last page was short,
                // so loading stops. This also runs after an error, using the rolled-back page.
                if (mAdapter.getCount() < (mPage + 1) * PAGE_NUM) {
                    mRefreshView.setHasMoreData(false);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment: the first pull asks for page 1, since page 0 came with the detail.
        requestVideoByPage(videoId, ++mPage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStart() {
        // request audio focus:
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // abandon audio focus
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        super.onStop();
    }

    @Override
    public void onPause() {
        // The player exists only after play is pressed, hence the null checks here and in the
        // following lifecycle methods.
        if (mPlayer != null)
            mPlayer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mPlayer != null)
            mPlayer.resume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Player state is written into the same bundle after super. On recreation that bundle
        // reaches the new player through the savedInstanceState field.
        super.onSaveInstanceState(savedInstanceState);
        if (mPlayer != null)
            mPlayer.saveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null)
            mPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the player first. The activity handles them only if the player does not
        // consume them.
        if (mPlayer != null && mPlayer.onKeyDown(keyCode, event))
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPlayer != null && mPlayer.onKeyUp(keyCode, event))
            return true;
        else
            return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back asks the player to switch screen orientation instead of leaving.
        // Otherwise the screen goes back normally and the player is released.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mPlayer.onSwithScreenOrientation();
        } else {
            super.onBackPressed();
            if (mPlayer != null)
                mPlayer.release();
        }

    }

    @Override
    public void orientationChange(int orientation) {
        // Stored for onBackPressed before the window is adjusted.
        this.orientation = orientation;
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                // Portrait re-enables the tint, leaves fullscreen, shows the toolbar and restores
                // the saved container params. If nothing was saved, the height is 360 scaled by
                // AutoLayoutHelper.
                mTintManager.setTintEnabled(true);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().show();
                if (preParams == null) {
                    preParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(360, true, true));
                }
                vVideoContainer.setLayoutParams(preParams);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                mTintManager.setTintEnabled(false);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // Current params are saved before the container is resized to full width and the
                // screen height from AutoLayoutHelper.
                preParams = (FrameLayout.LayoutParams) vVideoContainer.getLayoutParams();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().getScreenHeight());
                vVideoContainer.setLayoutParams(params);
                break;
        }
    }
}
