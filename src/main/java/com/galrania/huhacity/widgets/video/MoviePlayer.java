/*
 * Puts a black frame holding a FullScreenVideoView into a given container, with an optional
 * control bar and an optional "全屏" label, and plays a list of URIs one after another. playFrom
 * skips null or empty entries and records the index. Each completed clip calls it with the next
 * index, and once the index passes the end nothing further plays. mIndex and mPausePosition carry
 * progress through pause, resume and saveInstanceState; the constructor reads them back from a
 * saved Bundle. Toggling the screen flips the activity between portrait and landscape and notifies
 * an optional listener.
 */
package com.galrania.huhacity.widgets.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.galrania.huhacity.widgets.FullScreenVideoView;

/**
 * 视频播放器：在容器里放一个视频视图，按顺序播放uris(例如先广告后正片)，
 * 可选播放控制条和全屏(横屏)切换
 */
public class MoviePlayer {

    /**
     * The same keys are written by saveInstanceState and read by the constructor.
     */
    private static final String KEY_INDEX = "movie_player_index";
    private static final String KEY_POSITION = "movie_player_position";

    /**
     * 横竖屏切换的回调，orientation为ActivityInfo.SCREEN_ORIENTATION_*
     */
    public interface onOrientationChangeListener {
        public void orientationChange(int orientation);
    }

    private final ViewGroup mContainer;
    private final Activity mActivity;
    private final Uri[] mUris;
    private final boolean mAutoPlay;
    private final boolean mCanFullScreen;
    private FrameLayout mRootView;
    private FullScreenVideoView mVideoView;
    private onOrientationChangeListener mOrientationListener;
    /**
     * Starts as portrait whatever the real orientation is; the toggle only ever switches between
     * these two values.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** 正在播放的uri序号 **/
    private int mIndex;
    /** 暂停时的播放位置 **/
    private int mPausePosition;
    /** 是否已给视频视图设置过uri **/
    private boolean mUriSet;

    /**
     * @param container      放播放器的容器(ViewGroup)
     * @param activity       所在的Activity，全屏时切换它的方向
     * @param uris           依次播放的视频，null或空的跳过
     * @param savedState     恢复播放进度的状态，可以为null
     * @param autoPlay       创建后立即播放
     * @param showController 显示播放控制条
     * @param canFullScreen  显示全屏按钮
     */
    public MoviePlayer(View container, Activity activity, Uri[] uris, Bundle savedState,
                       boolean autoPlay, boolean showController, boolean canFullScreen) {
        // The container is cast to ViewGroup, so any other kind of view throws ClassCastException
        // here.
        mContainer = (ViewGroup) container;
        mActivity = activity;
        // A null list is treated as empty, and then nothing ever plays.
        mUris = uris != null ? uris : new Uri[0];
        mAutoPlay = autoPlay;
        mCanFullScreen = canFullScreen;

        mRootView = new FrameLayout(activity);
        mRootView.setBackgroundColor(Color.BLACK);
        mVideoView = new FullScreenVideoView(activity);
        mRootView.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (showController) {
            MediaController controller = new MediaController(activity);
            controller.setAnchorView(mVideoView);
            mVideoView.setMediaController(controller);
        }
        if (canFullScreen) {
            TextView fullScreen = new TextView(activity);
            fullScreen.setText("全屏");
            fullScreen.setTextColor(Color.WHITE);
            // The 8dp padding is converted to pixels, for example 16 px at a density of 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    activity.getResources().getDisplayMetrics());
            fullScreen.setPadding(padding, padding, padding, padding);
            fullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwithScreenOrientation();
                }
            });
            mRootView.addView(fullScreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hands the video's natural size to the view and asks for a new layout.
                mVideoView.setVideoWidth(mp.getVideoWidth());
                mVideoView.setVideoHeight(mp.getVideoHeight());
                mVideoView.requestLayout();
            }
        });
        // 一个播完接着播下一个
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The next clip starts from 0. After the last one, playFrom sets mIndex to the
                // list length and returns.
                playFrom(mIndex + 1, 0);
            }
        });
        mContainer.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int index = 0;
        int position = 0;
        if (savedState != null) {
            index = savedState.getInt(KEY_INDEX, 0);
            position = savedState.getInt(KEY_POSITION, 0);
        }
        // With autoPlay off, saved progress is only stored. The first resume loads the URI through
        // playFrom, because no URI has been set yet.
        if (mAutoPlay) {
            playFrom(index, position);
        } else {
            mIndex = index;
            mPausePosition = position;
        }
    }

    /** 从第index个起找到第一个可播放的uri播放 **/
    private void playFrom(int index, int position) {
        // Skips unusable entries: from index 0, [null, empty, a] ends at index 2.
        while (index < mUris.length && (mUris[index] == null || TextUtils.isEmpty(mUris[index].toString()))) {
            index++;
        }
        mIndex = index;
        if (index >= mUris.length) {
            return;
        }
        mVideoView.setVideoURI(mUris[index]);
        mUriSet = true;
        // A seek is issued only for a positive position, so a fresh clip starts at 0.
        if (position > 0) {
            mVideoView.seekTo(position);
        }
        mVideoView.start();
    }

    public void setOnOrientationChangeListener(onOrientationChangeListener listener) {
        this.mOrientationListener = listener;
    }

    public void pause() {
        // The position is recorded only while playing, so pausing twice keeps the first value.
        if (mVideoView.isPlaying()) {
            mPausePosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void resume() {
        if (mIndex < mUris.length && !mVideoView.isPlaying()) {
            // On the first resume with autoPlay off, the clip has to be loaded, not just
            // restarted.
            if (!mUriSet) {
                playFrom(mIndex, mPausePosition);
                return;
            }
            if (mPausePosition > 0) {
                mVideoView.seekTo(mPausePosition);
            }
            mVideoView.start();
        }
    }

    public void stop() {
        mVideoView.stopPlayback();
    }

    /** 停止播放并从容器中移除 **/
    public void release() {
        mVideoView.stopPlayback();
        // Nothing in this class adds the frame back, so a released player stays out of the layout.
        mContainer.removeView(mRootView);
    }

    public void destroy() {
        release();
        mOrientationListener = null;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putInt(KEY_INDEX, mIndex);
        // Saves the live position while playing, otherwise the last paused position.
        outState.putInt(KEY_POSITION, mVideoView.isPlaying() ? mVideoView.getCurrentPosition() : mPausePosition);
    }

    /** 在竖屏和横屏(全屏)之间切换 **/
    public void onSwithScreenOrientation() {
        mOrientation = mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mActivity.setRequestedOrientation(mOrientation);
        if (mOrientationListener != null) {
            mOrientationListener.orientationChange(mOrientation);
        }
    }

    /** 全屏时返回键退出全屏 **/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key's down event in landscape, so the matching onKeyUp can leave full
        // screen.
        return keyCode == KeyEvent.KEYCODE_BACK && mCanFullScreen
                && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mCanFullScreen
                && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            onSwithScreenOrientation();
            return true;
        }
        return false;
    }

    /** 全屏时退出全屏，否则停止播放并移除 **/
    public void onBackPressed() {
        // Unlike the key handlers, this method does not check mCanFullScreen; it leaves landscape
        // whenever that orientation is recorded.
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            onSwithScreenOrientation();
        } else {
            release();
        }
    }
}
