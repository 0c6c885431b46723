/*
 * Plays a video chosen by the "video_id" extra and lists its comments page by page, with like,
 * comment and share actions. initData keeps the saved state, installs the toolbar, builds the list
 * and queues VideoIdleHandler. loadDetail asks for page 0, and each pull-up calls loadComments for
 * the next page, storing the request in loadCall so onDestroy can cancel it. A VideoPlayer exists
 * only after the play button is tapped. Lifecycle and key events are passed to it when present,
 * and its screen-mode changes return through onScreenModeChanged, which sets screenMode for
 * onBackPressed. Audio focus is requested in onStart and given up in onStop.
 */
package com.galrania.huhacity.home;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.KeyboardUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.CommentEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.entities.VideoEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.CenterTextView;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.ui.video.OnScreenModeListener;
import com.galrania.huhacity.ui.video.VideoPlayer;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity implements OnRefreshListener<ListView>, OnScreenModeListener {

    @ViewInject(R.id.front_frame)
    private View frontFrame;

    @ViewInject(R.id.rl_video_container)
    private View videoContainer;

    @ViewInject(R.id.ll_search_container)
    private View searchContainer;

    @ViewInject(R.id.et_input)
    private EditText inputEdit;

    @ViewInject(R.id.tv_title)
    TextView titleText;

    @ViewInject(R.id.tv_duration)
    TextView durationText;

    @ViewInject(R.id.tv_author)
    TextView authorText;

    @ViewInject(R.id.iv_play)
    private ImageView playButton;

    @ViewInject(R.id.iv_picture)
    ImageView pictureImage;

    @ViewInject(R.id.tv_page_view)
    TextView pageViewText;

    @ViewInject(R.id.tv_thumbs)
    TextView thumbsText;

    /**
     * Built in code by initList and added as the list header, not injected from the layout.
     */
    TextView headerText;

    @ViewInject(R.id.tv_publish_time)
    TextView publishTimeText;

    @ViewInject(R.id.ctv_thumbs)
    CenterTextView thumbsToggle;

    @ViewInject(R.id.toolbar)
    private Toolbar toolBar;

    @ViewInject(R.id.refreshview_gridview)
    PullToRefreshListView refreshListView;

    BaseListAdapter<CommentEntity> commentAdapter;

    private VideoPlayer videoPlayer;

    /**
     * The state bundle given to initData, kept so a player created later by the play click can
     * restore from it.
     */
    private Bundle savedState;

    /**
     * Holds only the latest comment-page request, which onDestroy cancels if it is still pending.
     */
    Cancelable loadCall;

    String videoId;

    VideoEntity video;

    /**
     * Comment page counter. loadDetail always asks for page 0, and each pull-up pre-increments
     * this, so the first pull asks for page 1, the next for 2.
     */
    int page = 0;

    /**
     * Holds the video container's layout params from before full screen was entered, so they can
     * be put back on leaving it.
     */
    private FrameLayout.LayoutParams fullscreenLayoutParams;

    // 0: full screen, 1: normal
    private int screenMode = 1;

    private void initList() {
        // Vertical padding is half the horizontal. At a density where 10dp is 30px, the header
        // gets 30px left and right and 15px top and bottom.
        int padding = DensityUtils.dip2px(context, 10);
        headerText = new TextView(context);
        headerText.setPadding(padding, padding / 2, padding, padding / 2);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot_30, 0, 0, 0);
        headerText.setCompoundDrawablePadding(padding / 2);
        // Added with isSelectable false, so the header cannot be clicked as a list row.
        refreshListView.getRefreshableView().addHeaderView(headerText, null, false);
        refreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // Pulling down is turned off and pulling up is on, so the list only ever loads further
        // comment pages.
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);

        commentAdapter = new CommentListAdapter(this, context, R.layout.listview_item_comment);
    }

    private void loadDetail(String videoId) {
        MyRequestParams params = new MyRequestParams(String.format("http://www.city-app.example/tttc/%s", "v1/app/videodetail"));
        UserEntity user = HuhaCityApplication.getInstance().getUser();
        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        params.addBodyParameter("videoid", videoId);
        // Each request asks for 8 items. The detail request always starts at page 0.
        params.addBodyParameter("page", String.valueOf(0));
        params.addBodyParameter("num", String.valueOf(8));
        HttpHelper.post(params, new VideoDetailCallback(this));
    }

    private void loadComments(String videoId, int page) {
        MyRequestParams params = new MyRequestParams(String.format("http://www.city-app.example/tttc/%s", "v1/app/videodetail"));
        UserEntity user = HuhaCityApplication.getInstance().getUser();
        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        params.addBodyParameter("videoid", videoId);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(8));
        // The returned Cancelable replaces any earlier one, so only the newest page request can be
        // cancelled later.
        loadCall = HttpHelper.post(params, new CommentsCallback(this));
    }

    final void favorVideo(String targetId, String type, boolean isFavor, TextView tv) {
        showDialog(384);
        // isFavor picks the endpoint: true posts to favor, false to cancelfavor. Dialog 384 is
        // shown first, and the TextView goes to FavorCallback.
        String url = isFavor ? "v1/app/favor" : "v1/app/cancelfavor";
        MyRequestParams params = new MyRequestParams(String.format("http://www.city-app.example/tttc/%s", url));
        params.addBodyParameter("targetid", targetId);
        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());
        params.addBodyParameter("type", type);
        HttpHelper.post(params, new FavorCallback(this, isFavor, type, tv));
    }

    @Event({
            R.id.iv_play, R.id.ctv_comment, R.id.ctv_share, R.id.ctv_thumbs
    })
    private void onBtmClick(View view) {
        switch (view.getId()) {
            // 播放
            case R.id.iv_play: {
                // The cover frame and play button are hidden before the player takes the
                // container.
                frontFrame.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);

                // The ad path goes in slot 0 and the video path in slot 1. If the detail has not
                // loaded, both entries stay null.
                Uri[] uris = new Uri[2];
                if (video != null) {
                    uris[0] = Uri.parse(video.getAdspath());
                    uris[1] = Uri.parse(video.getVideopath());
                }
                videoPlayer = new VideoPlayer(videoContainer, this, uris, savedState, true, true, true);
                videoPlayer.setScreenModeListener(this);

                // Sets the list's layout params to its current measured pixel size, fixing its
                // dimensions from this point on.
                ViewGroup.LayoutParams params = refreshListView.getRefreshableView().getLayoutParams();
                params.height = refreshListView.getRefreshableView().getMeasuredHeight();
                params.width = refreshListView.getRefreshableView().getMeasuredWidth();
                refreshListView.getRefreshableView().setLayoutParams(params);
                break;
            }
            // 赞
            case R.id.ctv_thumbs: {
                if (HuhaCityApplication.getInstance().getUser().isGuset()) {
                    showDialog(386);
                } else {
                    // Passes the opposite of the toggle's current state: a checked toggle sends a
                    // cancel, an unchecked one a like, with type "0".
                    favorVideo(videoId, "0", !thumbsToggle.isChecked(), thumbsText);
                }
                break;
            }
            // 评论
            case R.id.ctv_comment: {
                if (HuhaCityApplication.getInstance().getUser().isGuset()) {
                    showDialog(386);
                }
                else {
                    // Shows the input bar and focuses it before opening the soft keyboard on it.
                    searchContainer.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    KeyboardUtils.showSoftInput(inputEdit, context);
                }
                break;
            }
            // 分享
            case R.id.ctv_share: {
                // Sharing needs the loaded video for its title and picture, so nothing happens
                // before the detail arrives.
                if (video == null) {
                    break;
                }
                ShareContent content = new ShareContent(getString(R.string.huha_common_description));
                content.setTitle(video.getVideotitle());
                content.setMediaObject(new ImageMediaObject(video.getIndexpic()));
                HuhaCityApplication application = HuhaCityApplication.getInstance();
                ApiHelper.share(context, refreshListView, video.getVideoid(), application.getUser().getUserid(), "0", content, new VideoShareCallback(this), null);
            }
            default:
                break;
        }
    }

    @Override
    public void onScreenModeChanged(int mode) {
        // Stored first so onBackPressed can tell whether back should leave full screen.
        screenMode = mode;
        switch (mode) {
            // 全屏
            case 0: {
                systemBarHelper.setFullScreen(false);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // Saves the current params before replacing them with full width and the full
                // screen height, so mode 1 can restore them.
                fullscreenLayoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().getScreenHeight());
                videoContainer.setLayoutParams(params);
                break;
            }
            // 非全屏
            case 1: {
                systemBarHelper.setFullScreen(true);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().show();

                // If full screen was never entered there is nothing saved, so params are built at
                // full width and a height of 360 scaled through AutoLayoutHelper.
                if (fullscreenLayoutParams == null) {
                    fullscreenLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(360, true, true));
                }
                videoContainer.setLayoutParams(fullscreenLayoutParams);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        setSupportActionBar(toolBar);

        // Without a video id there is nothing to load, so a toast is shown and the screen closes
        // before the list is set up.
        if (!getIntent().hasExtra("video_id")) {
            ToastUtils.show(context, "无效的视频参数！~");
            finish();
        } else {
            videoId = getIntent().getStringExtra("video_id");
            initList();
            // Further work is left to VideoIdleHandler, which runs once the main thread's queue is
            // idle.
            Looper.myQueue().addIdleHandler(new VideoIdleHandler(this));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment: the counter moves to the next page before the request is made.
        loadComments(videoId, ++page);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only asks the player to leave full screen. Otherwise the activity
        // handles back and then stops any player.
        if (screenMode == 0) {
            videoPlayer.exitFullScreen();
        }
        else {
            super.onBackPressed();
            if (videoPlayer != null) videoPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a comment request still in flight and releases the player before the superclass
        // tears down.
        if (loadCall != null && !loadCall.isCancelled()) {
            loadCall.cancel();
            loadCall = null;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first; the default handling runs only when the player is absent
        // or returns false. onKeyUp follows the same order.
        return (videoPlayer != null && videoPlayer.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (videoPlayer != null && videoPlayer.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // The toolbar's home button closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onPause() {
        // The player is paused before the superclass's onPause, and onResume resumes it before
        // super.onResume.
        if (videoPlayer != null) videoPlayer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoPlayer != null) videoPlayer.resume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The superclass saves first, then the player adds its own state to the same bundle, which
        // savedState brings back on recreation.
        if (videoPlayer != null) videoPlayer.saveState(outState);
    }

    /**
     * Requests transient audio focus on the music stream with no listener; onStop gives it up with
     * the same null listener.
     */
    @Override
    public void onStart() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(null);
        super.onStop();
    }
}
