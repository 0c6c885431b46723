/*
 * Abstract base for screens that show a pull-to-refresh list under a toolbar. init installs the
 * toolbar as the action bar and registers this class as the list's refresh listener, and only then
 * hands over to the subclass's baseInit. Pull-down and pull-up gestures are forwarded unchanged to
 * onDownRefresh and onUpRefresh, which subclasses implement. mPage and the two constants are
 * protected state for subclasses; nothing in this class reads them.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.xutils.view.annotation.ContentView;

/**
 * 列表显示基础类
 */
@ContentView(R.layout.activity_base_refresh_list)
public abstract class BaseRefreshListAcitivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * These four fields are filled by the generated view binder. init dereferences mToolbar and
     * mList, so binding must have run before init.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.title_icon)
    ImageView mImgIcon;
    @Bind(R.id.toolbar_title)
    TextView mTitle;
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView mList;

    protected int mPage;
    protected final static int DEFAULT_COUNT = 10;
    protected final static int DEFAULT_START = 0;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);
        // The listener is registered before baseInit, so refresh gestures reach onDownRefresh and
        // onUpRefresh as soon as the subclass has finished its setup.
        mList.setOnRefreshListener(this);
        baseInit(savedInstanceState);
    }

    @OnClick(R.id.title_icon)
    public void onClick(View v) {
        // Only the title icon is acted on, and it closes the screen; any other view id is ignored.
        switch (v.getId()) {
            case R.id.title_icon:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化,在init()方法中调用
     *
     * @param savedInstanceState 上次保存下来的数据
     */
    protected abstract void baseInit(@Nullable Bundle savedInstanceState);

    /**
     * Pure delegation: the refresh view is passed through unchanged to the subclass hook.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onDownRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onUpRefresh(refreshView);
    }

    protected abstract void onDownRefresh(PullToRefreshBase<ListView> refreshView);

    protected abstract void onUpRefresh(PullToRefreshBase<ListView> refreshView);

}
