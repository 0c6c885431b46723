/*
 * Shows a pull-to-refresh list of videos for the current city and plays one video inline inside
 * the row the user taps. Pages are fetched five at a time by POST. Pull-down resets to page 0 and
 * tears down playback, while pull-up asks for the next page. A tap hides that row's cover,
 * inflates a fresh video view into the row's container and builds a new VideoPlayer;
 * `selectedPosition`, `videoRoot` and `videoPlayer` together track the single active player.
 * Lifecycle, key and back events are forwarded to that player, and audio focus is held between
 * onStart and onStop.
 */
package com.galrania.huhacity.home;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.adapter.ListItemViewHolder;
import com.galrania.huhacity.entities.VideoEntity;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.ui.video.VideoPlayer;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_list)
public class VideoListActivity extends ToolBarActivity implements OnRefreshListener<ListView> {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.refreshview_listview)
    PullToRefreshListView listView;

    @ViewInject(R.id.video_root)
    ViewGroup videoRoot;

    VideoPlayer videoPlayer;

    private Bundle savedInstanceState;

    BaseListAdapter<VideoEntity> adapter;

    Callback.Cancelable request;

    /**
     * -1 means no row is playing; it is reset to -1 on pull-down so that any row can be tapped
     * again.
     */
    private int selectedPosition = -1;//当前播放位置

    /**
     * Zero-based page index: pull-down sets it to 0 and pull-up increments it before requesting.
     */
    int page = 0;

    private void loadVideos(int page) {
        // Each call asks for five items of the given page for the current city's id.
        MyRequestParams request = new MyRequestParams(String.format("http://www.appserver.example/tttc/%s",
                "v1/app/videos"));
        request.addBodyParameter("cityid", HuhaCityApplication.getInstance().getCurrentCity().getCityid());
        request.addBodyParameter("page", String.valueOf(page));
        request.addBodyParameter("num", String.valueOf(5));
        // Only the latest request is kept, so onDestroy can cancel just that one if it is still
        // pending.
        this.request = HttpHelper.post(request, new VideoListCallback(VideoListActivity.this));
    }

    /**
     * 点击列表项，换视频播放
     */
    @SuppressWarnings("unused")
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.refreshview_listview)
    private void onRefreshItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Tapping the row that is already playing does nothing.
        if (selectedPosition != position) {//点击不同的播放控件
            selectedPosition = position;

            // The cast relies on the adapter having stored a ListItemViewHolder as the row's tag.
            ListItemViewHolder holder = (ListItemViewHolder) view.getTag();
            holder.setVisible(R.id.rl_fornt, false);//隐藏封面层

            // The previous player is stopped and released before the new one is created, so at
            // most one player exists.
            if (videoPlayer != null) {//结束上一次播放
                videoPlayer.stopPlayback();
                videoPlayer.release();
                videoPlayer = null;
            }
            // This must run before `videoRoot` is reassigned below, or the old view could no
            // longer be detached and its row's cover would stay hidden.
            removeVideoRoot();
            // The view is inflated without a parent and then attached at 89 with explicit
            // MATCH_PARENT sizes.
            videoRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_video_view, null);
            ViewGroup flContainer = (ViewGroup) holder.getView(R.id.fl_container);
            flContainer.addView(videoRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //播放广告和视频
            Uri[] videoUri = new Uri[2];
            // The ad URI takes slot 0 and the video URI takes slot 1 of the array handed to
            // VideoPlayer.
            videoUri[0] = Uri.parse(adapter.getItem(position).getAdspath());
            videoUri[1] = Uri.parse(adapter.getItem(position).getVideopath());
            // The Bundle saved in initView is handed over so the player can use the activity's
            // saved state.
            videoPlayer = new VideoPlayer(videoRoot, (Activity) context, videoUri, savedInstanceState, true, true, false);
        }
    }

    /**
     * Detaches the video view from its row and shows that row's cover again.
     */
    private void removeVideoRoot() {
        if (videoRoot != null) {//移除上一次播放的控件
            ViewGroup parent1 = (ViewGroup) videoRoot.getParent();
            if (parent1 != null) {
                parent1.removeView(videoRoot);

                //恢复上一项的封面层
                View advertise = parent1.findViewById(R.id.rl_fornt);
                if (advertise != null) {
                    advertise.setVisibility(View.VISIBLE);
                }
            }
            // Clearing the field makes a second call a no-op.
            videoRoot = null;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(toolbar);

        // Kept so that players created later, on row taps, receive the state the activity was
        // created with.
        this.savedInstanceState = savedInstanceState;

        listView.setPullLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setOnRefreshListener(this);
        adapter = new VideoListAdapter(this, context, R.layout.listview_item_video);
        listView.setAdapter(adapter);
        // The work of VideoListIdleHandler is deferred until the main looper's queue goes idle.
        Looper.myQueue().addIdleHandler(new VideoListIdleHandler(VideoListActivity.this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        selectedPosition = -1;
        // Detaching the view here restores the previously playing row's cover before the list
        // reloads.
        removeVideoRoot();
        if (videoPlayer != null) {//结束上一次播放
            videoPlayer.stopPlayback();
            videoPlayer.release();
            videoPlayer = null;
        }
        page = 0;
        loadVideos(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadVideos(page);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, and only then is the player notified.
        super.onBackPressed();
        if (videoPlayer != null) {
            videoPlayer.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
           videoPlayer.release();
        }
        // An unfinished list request is cancelled so its callback is not kept waiting on a
        // destroyed activity.
        if (request != null && !request.isCancelled()) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the first chance to consume a key; the activity's default handling runs
        // only if it declines.
        if ((videoPlayer != null && videoPlayer.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((videoPlayer != null && videoPlayer.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoPlayer != null) {
            videoPlayer.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        // Transient focus on the music stream is requested with no listener while the activity is
        // visible; onStop abandons it.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onStop();
    }
}
