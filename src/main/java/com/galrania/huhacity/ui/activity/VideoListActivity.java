/*
 * Shows a paged list of videos for the current city, reloaded by pulling down and extended by
 * pulling up, and plays the tapped row's video inline. init connects the pull-to-refresh list to
 * an anonymous QuickAdapter and starts the first pull-down once the thread's message queue goes
 * idle; every pull goes through requestVideoListByPage, whose callback fills or extends the
 * adapter. Tapping a row inflates a new video container into that row and builds a MoviePlayer.
 * mPlayer, mVideoContainer and mCurPosition together track the one playing row and are cleared on
 * reload or when that row is rebound. Lifecycle, key and back events are forwarded to the player
 * whenever one exists.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.VideoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.widgets.video.MoviePlayer;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements OnRefreshListener so that both pull gestures on mRefreshView call back into this
 * activity.
 */
@ContentView(R.layout.activity_video_list)
public class VideoListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @ViewInject(R.id.toolbar)
    private Toolbar mToobar;
    @ViewInject(R.id.refresh_view_listview)
    private PullToRefreshListView mRefreshView;
    /**
     * Starts as the injected view. After a row tap it is the container inflated into that row, and
     * it is set to null when the list reloads or that row is rebound.
     */
    @ViewInject(R.id.video_root)
    private ViewGroup mVideoContainer;

    private QuickAdapter<VideoEntity> mAdapter;
    private MoviePlayer mPlayer;

    /**
     * Adapter position of the row whose video is playing. -1 means none, so the first tap on any
     * row passes the check in onRefreshItemClick.
     */
    private int mCurPosition = -1;

    /**
     * Kept from init because each MoviePlayer is built later, in onRefreshItemClick, and takes it
     * as an argument.
     */
    private Bundle savedInstanceState;

    /**
     * Zero-based page last requested. Page 0 replaces the adapter's content and any higher page
     * appends to it.
     */
    private int mPage = 0;

    /**
     * Sent as "num" in every request, and used again in onFinished to judge whether more pages may
     * exist.
     */
    private static final int PAGE_NUM = 5;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToobar);

        this.savedInstanceState = savedInstanceState;
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setAdapter(mAdapter = new QuickAdapter<VideoEntity>(mContext, R.layout.listview_item_video) {
            /**
             * 回调
             */
            private View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is the holder position set in convert, so pos indexes the adapter
                    // directly.
                    int pos = (int) v.getTag();
                    final VideoEntity entity = mAdapter.getItem(pos);
                    switch (v.getId()) {
                        case R.id.tv_comment:
                            Intent intent = new Intent(mContext, VideoDetailActivity.class);
                            intent.putExtra("video_id", entity.getVideoid());
                            startActivity(intent);
                            break;
                        case R.id.btn_share:
                            ShareContent shareContent = new ShareContent(getString(R.string.huha_common_description));
                            shareContent.setTitle(entity.getVideotitle());
                            shareContent.setMedia(new ImageMediaObject(entity.getIndexpic()));
                            HuhaApp app = HuhaApp.getmApp();
                            // Success and error are reported by toasts posted through TaskHelper,
                            // and a cancel shows nothing.
                            AppHelper.shareWithManager(mContext, mToolBarHelper.getContentView(), entity.getVideoid(), app.getUserEntity().getUserid(), "0", shareContent, new Platform.PlatformActionListener() {
                                @Override
                                public void onSuccess() {
                                    TaskHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(mContext, "分享成功");
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(final Throwable throwable) {
                                    TaskHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(mContext, throwable.getMessage());
                                        }
                                    });
                                }
                            }, null);
                            break;
                        default:
                            break;
                    }

                }
            };

            @Override
            protected void convert(AdapterViewHolder holder, VideoEntity entity) {
                // A reused row view may still have its cover hidden from an earlier tap, so it is
                // shown again on every bind.
                holder.getView(R.id.rl_fornt).setVisibility(View.VISIBLE);
                View videoRoot = holder.getView(R.id.video_root);
                if (videoRoot != null) {
                    // A reused row can still hold the container inflated by an earlier tap. It is
                    // removed, and if it is the active one, the player is stopped and released and
                    // all three tracking fields are reset, so the video does not keep running
                    // inside a row that now shows another entity.
                    holder.removeView(R.id.video_root);
                    if (videoRoot == mVideoContainer) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                        mVideoContainer = null;
                        mCurPosition = -1;
                    }
                }

                holder.setText(R.id.tv_duration, entity.getVideotimes());
                holder.setText(R.id.tv_publish_time, AppHelper.formatDateTime(entity.getTime()));
                holder.setText(R.id.tv_page_view, entity.getLooknum());
                holder.setText(R.id.tv_thumbs, entity.getLikenum());

                holder.setImageUrl(R.id.iv_picture, entity.getIndexpic());
                holder.setText(R.id.tv_title, entity.getVideotitle());
                holder.setText(R.id.tv_author, getString(R.string.video_author, entity.getAuthor()));
                holder.setText(R.id.tv_comment, entity.getCommentnum());

                View tv_comment = holder.getView(R.id.tv_comment);
                View btn_share = holder.getView(R.id.btn_share);

                // Tags are refreshed on every bind because reused views otherwise keep the
                // position of their previous row.
                tv_comment.setTag(holder.getPosition());
                btn_share.setTag(holder.getPosition());

                // A single listener instance serves both buttons in every row and tells them apart
                // by view id.
                ViewUtils.setOnClickListener(tv_comment, onClickListener);
                ViewUtils.setOnClickListener(btn_share, onClickListener);
            }
        });


        // Returning false removes the handler after its first run, so the automatic refresh
        // happens only once per init.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                mRefreshView.doPullRefreshing(true, 100);
                return false;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A reload discards the playing row, so the tracking fields are cleared and the next tap
        // always builds a new player.
        mCurPosition = -1;
        if (mVideoContainer != null) {
            mVideoContainer = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Page 0 makes the callback replace the list rather than append to it.
        mPage = 0;
        requestVideoListByPage(mPage);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request. requestVideoListByPage (no city) and onError
        // step it back, so a failed pull-up can be retried for the same page.
        mPage++;
        requestVideoListByPage(mPage);
    }

    @Event(value = R.id.lv_refresh_view, type = AdapterView.OnItemClickListener.class)
    private void onRefreshItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already playing does nothing.
        if (mCurPosition != position) {
            mCurPosition = position;
            // The row's tag is its AdapterViewHolder, so the cover is hidden and the container
            // found through the same holder that convert bound.
            AdapterViewHolder holder = (AdapterViewHolder) view.getTag();
            holder.setVisible(R.id.rl_fornt, false);

            // The old player is released before the new container is made, so no two players exist
            // at once.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }

            // The previous row gets its cover back and loses its container, so only the tapped row
            // shows video.
            if (mVideoContainer != null) {
                ViewGroup oldParent = (ViewGroup) mVideoContainer.getParent();
                if (oldParent != null) {
                    oldParent.removeView(mVideoContainer);
                    View frontView = oldParent.findViewById(R.id.rl_fornt);
                    if (frontView != null) {
                        frontView.setVisibility(View.VISIBLE);
                    }
                }
                mVideoContainer = null;
            }

            // Inflated with no parent. The MATCH_PARENT size is given when it is added to
            // fl_container just below.
            mVideoContainer = (ViewGroup) LayoutInflater.from(mContext).
                    inflate(R.layout.layout_video_view, null);
            ViewGroup videoHolder = (ViewGroup) holder.getView(R.id.fl_container);
            videoHolder.addView(mVideoContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            Uri[] uris = new Uri[2];//广告,正常视频
            uris[0] = Uri.parse(mAdapter.getItem(position).getAdspath());
            uris[1] = Uri.parse(mAdapter.getItem(position).getVideopath());
            mPlayer = new MoviePlayer(mVideoContainer,
                    (Activity) mContext,
                    uris,
                    savedInstanceState,
                    true,
                    true,
                    false);
        }

    }

    /**
     * 请求视频列表
     *
     * @param page
     */
    private void requestVideoListByPage(final int page) {
        // cancelRequest runs before every new request, and the new request is then stored in
        // mPost.
        cancelRequest();
        // The endpoint URL is made by formatting AppConfig.baseUrl with the path "v1/app/videos".
        HttpHelper.MyRequestParams requestParams = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/videos"));
        CityEntity currentCity = HuhaApp.getmApp().getCurrentCity();
        // With no city, no request is sent, so none of the callbacks below run and the refresh is
        // completed here instead.
        if (currentCity == null) {
            AppHelper.openNoCityDialog(this);
            // Here mPage equals the requested page. For example, a pull-up from page 0 made mPage
            // 1, which is stepped back to 0, and the pull-up is completed.
            if (mPage <= 0) {
                mRefreshView.onPullDownRefreshComplete();
            } else {
                mPage--;
                mRefreshView.onPullUpRefreshComplete();
            }
        } else {
            requestParams.addBodyParameter("cityid", currentCity.getCityid());
            requestParams.addBodyParameter("page", String.valueOf(page));
            requestParams.addBodyParameter("num", String.valueOf(PAGE_NUM));

            mPost = HttpHelper.post(requestParams, new CommonCallback<BaseType<ArrayList<VideoEntity>>>() {
                public void handleResult(BaseType<ArrayList<VideoEntity>> result) {
                    // A not-found result leaves the list unchanged. mPage is not stepped back
                    // here, so onFinished sees fewer rows than expected and turns off further
                    // loading.
                    if (result.isNotFound()) {
                        ToastUtils.show(mContext, "没有更多数据了~");
                    } else {
                        ArrayList<VideoEntity> videos = result.getObject();
                        // The field is checked rather than the parameter. Both match unless a
                        // later pull has already changed mPage.
                        if (mPage == 0) {
                            mAdapter.replaceAll(videos);
                        } else mAdapter.addAll(videos);
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed page 0 leaves mPage at 0, and onFinished completes the pull that
                    // asked for this page.
                    if (page > 0)
                        mPage--;
                    ToastUtils.show(mContext, "加载视频列表失败了！");
                }

                @Override
                public void onFinished() {
                    // The completion is chosen by the page this request asked for, so it matches
                    // the gesture that started it.
                    if (page <= 0)
                        mRefreshView.onPullDownRefreshComplete();
                    else mRefreshView.onPullUpRefreshComplete();
                    // Rows expected if every page so far was full. For example, mPage 2 gives 15,
                    // so 15 rows means there may be more and 12 means the end.
                    int pagecount = (mPage + 1) * PAGE_NUM;
                    // After a not-found result, for example with mPage 3 and 15 rows, pagecount is
                    // 20, so has-more becomes false.
                    mRefreshView.setHasMoreData(mAdapter.getCount() >= pagecount);
                }

                @Override
                public void onSuccess(BaseType<ArrayList<VideoEntity>> result) {
                    // The callback is typed, so the result already has the list type handleResult
                    // expects.
                    handleResult(result);
                }
            });
        }
    }

    /**
     * Transient focus is requested on every start and given up in onStop. The null listener means
     * focus changes are not reported back.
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

    @Override
    public void onPause() {
        // Playback follows the activity: it is paused here and resumed in onResume, and only when
        // a player exists.
        if (mPlayer != null) {
            mPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mPlayer != null) {
            mPlayer.resume();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The player adds its own state after the framework's, into the same bundle that init
        // later receives.
        if (mPlayer != null) {
            mPlayer.saveInstanceState(outState);
        }

    }

    @Override
    public void onDestroy() {
        // The player is released on destroy only if one exists. A reload or a rebound row has
        // already released and cleared it.
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the player first, and the default handling runs only when the player
        // does not consume them.
        boolean handled = false;
        if (mPlayer != null) {
            handled = mPlayer.onKeyDown(keyCode, event);
        }

        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (mPlayer != null) {
            handled = mPlayer.onKeyUp(keyCode, event);
        }

        return handled || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // The player is notified after the default back handling has run.
        if (mPlayer != null) {
            mPlayer.onBackPressed();
        }
    }
}
