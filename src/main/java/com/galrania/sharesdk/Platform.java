/*
 * Base class for one share target: it loads its display settings from the share.properties asset,
 * then runs a share as a chain of steps that subclasses fill in. doShare guards against repeat
 * calls and signals loading through the caller's Handler (message 1 shows, 2 hides). checkAuth
 * then authorizes or refreshes when the client app is installed. doCheckParam validates the
 * content for its media type and records this platform in ShareConfig, and loadShareParams loads
 * parameters before onParamsLoaded. Every failure path hides loading and goes through
 * shareCallback, which clears the sharing flag and forwards to the caller's listener; platforms
 * sort by their configured sortId.
 */
package com.galrania.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galrania.sharesdk.callback.ParamLoadCallback;
import com.galrania.sharesdk.media.ShareContent;
import com.galrania.sharesdk.media.ShareType;

import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Platform implements Comparable {

    protected Context context;
    protected ShareConfig config;
    protected PlatformInfo platformInfo;
    protected PlatformActionListener shareCallback;
    protected AuthListener authCallback;
    /**
     * Set by doShare for each share; doCheckParam and loadShareParams read it later, possibly from
     * inside callbacks.
     */
    protected ShareContent shareContent;
    /**
     * Assigned in doShare after initShare, so subclasses can rely on it from authorize onward but
     * not inside initShare.
     */
    protected Activity activity;

    /**
     * Handler given to the current doShare; hideLoading sends to it, and it stays null until the
     * first share.
     */
    private Handler handler;
    /**
     * Caller's listener for the current share, replaced on each doShare; shareCallback forwards to
     * it only when it is non-null.
     */
    private PlatformActionListener userListener;

    /**
     * True from the start of a doShare until shareCallback reports success, error or cancel.
     */
    private boolean sharing = false;

    public Platform(Context context) {
        this.context = context;
        // initConfig must run before loadPlatformInfo, which logs through config. getPlatformKey
        // is called from here, before the subclass constructor body runs, so its result must not
        // depend on subclass instance fields.
        initConfig();
        // 读取界面上用来显示各个平台的配置信息
        platformInfo = loadPlatformInfo();

        // 分享过程回调
        shareCallback = new PlatformActionListener() {

            @Override
            public void onSuccess() {
                // 消息传递
                sharing = false;
                config.getLogger().debug("ShareCallback", "successful share"); //$NON-NLS-1$
                if (userListener != null) {
                    userListener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                sharing = false;
                config.getLogger().error(getPlatformName(), "error share! " + e.getMessage()); //$NON-NLS-1$
                if (userListener != null) {
                    userListener.onError(e);
                }
            }

            @Override
            public void onCancel() {
                // 消息传递
                sharing = false;
                config.getLogger().debug("ShareCallback", "cancel share"); //$NON-NLS-1$
                if (userListener != null) {
                    userListener.onCancel();
                }
            }
        };

        // Default auth listener that doShare hands to checkAuth. Success continues to
        // doCheckParam; failure hides loading and reports through shareCallback, which also clears
        // the sharing flag; onStart does nothing.
        authCallback = new AuthListener() {

            @Override
            public void onSuccess() {
                doCheckParam();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Throwable e) {
                config.getLogger().error(getPlatformName(), "auth fail");
                hideLoading();
                shareCallback.onError(e);
            }
        };
    }

    /**
     * ShareConfig keeps a single change listener, so each platform constructed replaces the
     * previous platform's registration. The listener re-runs this method, which registers itself
     * again and refreshes config.
     */
    protected void initConfig() {
        ShareConfig shareConfig = ShareConfig.getInstance(context);
        shareConfig.setConfigChangeListener(new ShareConfig.ConfigChangeListener() {
            @Override
            public void configChange() {
                initConfig();
            }
        });
        config = shareConfig;
    }

    protected void doShare(Context context, ShareContent content, PlatformActionListener shareCallback, Handler handler) {
        // 防止重复分享
        if (sharing) {
            sharing = false;
            return;// 避免重复调用……
        } else {
            sharing = true;
        }
        // Stored so that hideLoading can reach it in later steps; with a null handler no loading
        // messages are sent at all.
        this.handler = handler;
        if (handler != null) {
            // 1: 显示加载
            handler.sendEmptyMessage(1);
        }
        config.getLogger().info(getPlatformName(), "doShare()"); //$NON-NLS-1$
        this.userListener = shareCallback;
        this.shareContent = content;
        // Checked after the loading message was sent, so this path has to hide it again; reporting
        // through shareCallback also clears the sharing flag.
        if (shareContent == null) {
            hideLoading();
            Throwable error = new Throwable("share content is null, can't create a share instance");
            this.shareCallback.onError(error);
            return;
        }
        initShare();
        // The context must be an Activity, or this cast throws ClassCastException after initShare
        // has already run.
        activity = (Activity) context;
        // Passes the field itself, so checkAuth keeps the same listener.
        checkAuth(authCallback);
    }
    /**
     * Final step. loadParams is subclass work that may finish later; on success loading is hidden
     * only after onParamsLoaded, and on failure it is hidden before the error is reported.
     */
    protected void loadShareParams() {
        loadParams(shareContent.getMediaType(), new ParamLoadCallback() {

            @Override
            public void loadSuccess() {
                onParamsLoaded();
                hideLoading();
            }

            @Override
            public void loadFail(Exception e) {
                hideLoading();
                shareCallback.onError(e);
            }
        });
    }

    private void hideLoading() {
        if (handler != null) {
            // 2: 隐藏加载
            handler.sendEmptyMessage(2);
        }
    }

    protected void setSelectedPlatform() {
        config.getLogger().info(getPlatformName(), "setSelectedPlatform()"); //$NON-NLS-1$
        config.setSelectedPlatform(this);
    }

    /**
     * Runs after auth passes, or directly when the client app is not installed. Recording this
     * platform in ShareConfig lets ShareSDK.onActivityResult route results to it. With null
     * content it only logs and calls no listener.
     */
    protected void doCheckParam() {
        config.getLogger().info(getPlatformName(), "doCheckParam()"); //$NON-NLS-1$
        if (shareContent != null) {
            if (checkParams(shareContent.getMediaType())) {
                config.getLogger().info(getPlatformName(), "doCheckParam success!!"); //$NON-NLS-1$
                setSelectedPlatform();
                loadShareParams();
            } else {
                config.getLogger().info(getPlatformName(), "doCheckParam fail!!"); //$NON-NLS-1$
                hideLoading();
                shareCallback.onError(new Throwable("share date is not complete")); //$NON-NLS-1$
            }
        } else {
            config.getLogger().info(getPlatformName(), "fail!! content is null!!"); //$NON-NLS-1$
        }
    }

    /**
     * An installed and authorized client goes straight to doCheckParam. An installed client that
     * is not authorized refreshes when needsRefresh says so and otherwise authorizes. When the
     * client is not installed, auth is skipped entirely. A null callback keeps the existing
     * authCallback.
     */
    private void checkAuth(AuthListener callback) {
        config.getLogger().info(getPlatformName(), "checkAuth()"); //$NON-NLS-1$
        if (callback != null) {
            authCallback = callback;
        }
        if (isClientInstalled()) {
            if (isAuthorized()) {
                doCheckParam();
            } else if (needsRefresh()) {
                refreshAuth(authCallback);
            } else {
                authorize(authCallback);
            }
        } else {
            doCheckParam();
        }
    }

    /**
     * 从配置文件中读取当前平台的信息
     *
     * @return <i>null</i>, 当某些分享平台没有配置时.
     */
    private PlatformInfo loadPlatformInfo() {
        // platformInfo is not yet assigned here, so getPlatformName still gives its fallback
        // throughout loading.
        config.getLogger().info(getPlatformName(), "getPlatformInfo()"); //$NON-NLS-1$
        String platformKey = getPlatformKey();
        // A null or empty key means the platform has no config entry; the getters below then fall
        // back to their defaults.
        if ("".equals(platformKey) || null == platformKey) { //$NON-NLS-1$
            return null;
        }

        PlatformInfo info = null;
        Properties properties = new Properties();
        try {
            // Every platform reads the whole asset file on construction. A missing file raises
            // IOException, which is logged and yields null.
            properties.load(context.getAssets().open("share.properties"));
            String value = (String) properties.get(platformKey);
            // A key absent from the file gives null, the same as an unconfigured platform.
            if (value == null) {
                return null;
            }
            // The value must be a JSON object holding all seven keys with the right types, for
            // example sort_id as an int and enable as a boolean. Any missing or mistyped key
            // throws JSONException.
            JSONObject json = new JSONObject(value);
            info = new PlatformInfo();

            // 应用ID
            info.appId = json.getString("app_id");
            // 应用Key
            info.appKey = json.getString("app_key");
            // 跳转URL
            info.redirectUrl = json.getString("redirect_url");
            // 范围
            info.scope = json.getString("scope");
            // 排序编号
            info.sortId = json.getInt("sort_id");
            // 是否启用
            info.enable = json.getBoolean("enable");
            // 显示名称
            info.showName = json.getString("show_name");

            config.getLogger().info(getPlatformName(), "read " + getPlatformName() + "property successful"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (IOException e) {
            // 当没有配置这一个平台时忽略
            config.getLogger().errorWithCause(getPlatformName(), e.toString(), e);
        } catch (JSONException e) {
            // 配置文件有错时直接异常并给出提示
            config.getLogger().errorWithCause(getPlatformName(), e.toString(), e);
            // An Error rather than an Exception, so it propagates out of the constructor and out
            // of PlatformManager.initPlatforms unless it is caught as a Throwable.
            throw new Error("can't get " + getPlatformName()
                    + "platform infomation, please check the property file exist and config is correct");
        }

        return info;
    }

    /**
     * 取到该平台显示的名称
     *
     * @return {@code platformInfo == null ? "" : platformInfo.showName}
     */
    protected String getPlatformName() {
        return platformInfo == null ? "" : platformInfo.showName;
    }

    /**
     * 取到排序ID ---本身平台实现了 Comparable
     *
     * @return {@code platformInfo == null ? Integer.MAX_VALUE : platformInfo.sortId}
     */
    protected int getSortId() {
        // Integer.MAX_VALUE places unconfigured platforms after every configured one with a
        // non-negative sortId.
        return platformInfo == null ? Integer.MAX_VALUE : platformInfo.sortId;
    }

    /**
     * 判断当前平台是否被配置文件启用
     *
     * @return {@code platformInfo == null ? true : platformInfo.enable}
     */
    protected boolean isEnabled() {
        // Unconfigured platforms count as enabled, so ShareSDK.filterEnabled keeps them in the
        // popup.
        return platformInfo == null ? true : platformInfo.enable;
    }

    /**
     * 比较指定平台的sortId
     *
     * @param platform 需要比较的平台
     * @return 一个负数、零或者正数，如果此平台小于、等于或者大于所指定平台分别对应返回值。
     */
    public int compareSortId(final Platform platform) {
        config.getLogger().info(getPlatformName(), "compareTo()"); //$NON-NLS-1$
        // Orders by ascending sortId: 3 against 7 gives -4, so this platform comes first. It also
        // logs on every comparison, including each one made during Collections.sort.
        return getSortId() - platform.getSortId();
    }

    @Override
    public int compareTo(Object another) {
        // Raw Comparable: an argument that is not a Platform throws ClassCastException.
        return compareSortId((Platform) another);
    }

    public static interface PlatformActionListener {
        /**
         * 成功后回调
         */
        void onSuccess();

        /**
         * 出错后回调
         */
        void onError(Throwable e);

        /**
         * 取消后回调
         */
        void onCancel();
    }

    public static interface AuthListener {
        void onSuccess();
        void onStart();
        void onFail(Throwable e);
    }

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void initShare();

    /**
     * 取Icon id
     *
     */
    protected abstract int getIconRes();

    protected abstract String getPlatformKey();

    protected abstract void authorize(AuthListener authListener);

    protected abstract void refreshAuth(AuthListener authListener);

    protected abstract boolean isAuthorized();

    protected abstract boolean needsRefresh();

    protected abstract boolean isClientInstalled();

    protected abstract void loadParams(ShareType shareType, ParamLoadCallback callback);

    protected abstract boolean checkParams(ShareType shareType);

    /**
     * 释放资源时调用
     */
    protected abstract void onDestroy();

    /**
     * 在参数加载好后调用
     */
    protected abstract void onParamsLoaded();

}
