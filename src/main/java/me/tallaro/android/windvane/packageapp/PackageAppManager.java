/*
 * Singleton that drives package updates. checkUpdate unpacks the preset package when needed,
 * resumes the queue, and starts the master config download on a pool thread with itself as the
 * listener. callback routes each result by token: the master config is parsed, a zip package is
 * installed from its bytes, an app resource config is stored and parsed, and each app file is
 * saved until the config's remaining counter reaches zero, which starts an upgrade.
 * installOrUpgrade records the outcome in the local config and then advances the queue to the next
 * app.
 */
package me.tallaro.android.windvane.packageapp;

import android.app.Application;
import android.os.Build;

import java.util.Map;

import me.tallaro.android.windvane.thread.ThreadManager2;
import me.tallaro.android.windvane.config.GlobalConfig;
import me.tallaro.android.windvane.packageapp.update.PackageAppQueue;
import me.tallaro.android.windvane.packageapp.update.PackageAppStore;
import me.tallaro.android.windvane.packageapp.update.PackageInstaller;
import me.tallaro.android.windvane.packageapp.update.ZipAppUpdateManager;
import me.tallaro.android.windvane.packageapp.update.model.AppInfo;
import me.tallaro.android.windvane.packageapp.update.model.AppResConfig;
import me.tallaro.android.windvane.packageapp.update.model.ResultCode;
import me.tallaro.android.windvane.packageapp.update.util.AppVersionChecker;
import me.tallaro.android.windvane.packageapp.update.util.InstallState;
import me.tallaro.android.windvane.util.LogUtil;

/**
 * 预制包管理类，启动预制包更新，下载更新，安装更新，升级统计等
 */
public class PackageAppManager implements DownLoadListener {

    private String logTag = "PackageApp-PackageAppManager";
    private static PackageAppManager instance = null;
    /**
     * Milliseconds when the master config download was last scheduled; 0 means never and lets the
     * first check through.
     */
    private double lastCheckTime = 0;
    private boolean enabled = false;
    private Application application;

    private PackageAppManager() {

    }

    /**
     * Lazily creates the single instance; synchronized so two concurrent first calls cannot build
     * two instances.
     */
    public static synchronized PackageAppManager getInstance() {
        if (instance == null) {
            instance = new PackageAppManager();
        }
        return instance;
    }

    /**
     * 检查更新预制包
     */
    public void checkUpdate(boolean async) {
        if (enabled && Build.VERSION.SDK_INT > 11) {
            // The throttle is 600000 ms, ten minutes: with a last check at 1,000,000 and now
            // 1,300,000 the gap of 300,000 is under the limit, so nothing runs unless async is
            // true.
            long currentTime = System.currentTimeMillis();
            //async 为 true 时绕过时间限制
            if (async || lastCheckTime == 0 || !((currentTime - lastCheckTime) < 600000.0)) {
                //处理解压未更新的预制包
                if (AppVersionChecker.shouldUnzipPreset(application)) {
                    boolean unZipResult = ZipAppUpdateManager.unzipPreset(InstallState.PRESET);
                    LogUtil.info(logTag, "预制包解压:" + unZipResult);
                }
                //处理下载未更新的预制包
                PackageAppQueue.getInstance().updateNext(null, false);
                if (GlobalConfig.getInstance().updateEnabled) {
                    // lastCheckTime moves only when the download is scheduled, so with updates off
                    // every call still unzips and resumes the queue.
                    lastCheckTime = currentTime;
                    //下载总控更新
                    FileDownloader fileDownloader = new FileDownloader(PackageAppStore.getConfigUrl(), this, DownLoadListener.TOKEN_ALL_CONFIG, null);
                    // The download runs off the caller's thread; its result comes back through
                    // callback on the worker thread.
                    ThreadManager2.getInstance().execute(fileDownloader);
                }
            }
        }
    }

    @Override
    public void callback(String url, byte[] data, Map<String, String> headers, int token, Object extraData) {
        // A failed download arrives as null data, so every token stops here without touching the
        // queue.
        if (data == null || data.length == 0) {
            LogUtil.warn(logTag, "download[" + url + "] fail: data is null");
            return;
        }
        try {
            //处理下载总控配置文件
            if (token == TOKEN_ALL_CONFIG) {
                LogUtil.info(logTag, "下载总控配置文件成功");
                // Stamped before parsing, so the reported download time covers only the transfer.
                PackageAppStore.getLocalConfig().downloadEnd = System.currentTimeMillis();
                // This object is passed as the DownLoadListener, so any downloads the parser
                // starts report back through this method.
                ZipAppUpdateManager.parseConfig(data, this);
                return;
            }
            //处理下载预制包
            if (token == TOKEN_ZIPAPP) {
                // A zip download is a fresh install from the downloaded bytes; an extra of another
                // type matches no later token check, so the result is dropped.
                if (extraData != null && extraData instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) extraData;
                    //安装下载的预制包
                    installOrUpgrade(appInfo, data, true);
                    return;
                }
            }
            //处理下载应用资源配置
            if (token == TOKEN_APP_RES) {
                if (extraData != null && extraData instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) extraData;
                    appInfo.downloadEnd = System.currentTimeMillis();
                    // The app is stored in the local config before its resource list is parsed.
                    PackageAppStore.getLocalConfig().putApp(appInfo);
                    LogUtil.info(logTag, "下载应用资源配置文件成功[" + appInfo.name + "]");
                    ZipAppUpdateManager.parseAppResConfig(appInfo, data, this);
                    return;
                }
            }
            //处理应用文件
            if (token == TOKEN_APPFILE) {
                if (extraData != null && extraData instanceof AppResConfig) {
                    AppResConfig appResConfig = (AppResConfig) extraData;
                    // A URL missing from the config's files map is ignored and does not count down
                    // remaining.
                    if (appResConfig == null || appResConfig.files == null ||
                            !appResConfig.files.containsKey(url)) {
                        return;
                    }
                    AppResConfig.AppFileEntry entry = appResConfig.files.get(url);
                    PackageAppQueue.getInstance().saveFile(appResConfig.getAppInfo(), entry.path, data, true);

                    // decrementAndGet lets exactly one completion see zero: with three listed
                    // files, only the third saved file starts the upgrade.
                    if (appResConfig.remaining.decrementAndGet() == 0) {
                        //文件都下载完毕，开始安装
                        installOrUpgrade(appResConfig.getAppInfo(), null, false);
                    }
                }
            }
        } catch (Throwable t) {
            // Any error while parsing, saving or installing is logged and swallowed here.
            LogUtil.error(logTag, "call Throwable" + t.getMessage());
            t.printStackTrace();
        }
    }

    /**
     * 安装/升级
     *
     * @param appInfo     信息
     * @param data        数据，首次安装时使用
     * @param isFirstTime 是全新安装还是升级
     */
    private void installOrUpgrade(AppInfo appInfo, byte[] data, boolean isFirstTime) {
        // For file-by-file upgrades this overwrites the stamp taken when the resource config
        // arrived.
        appInfo.downloadEnd = System.currentTimeMillis();
        int errCode;
        // Fresh installs use the zip bytes; upgrades pass only appInfo, after every listed file
        // has gone through saveFile.
        if (isFirstTime) {
            LogUtil.info(logTag, "开始安装【" + appInfo.name + "|" + appInfo.version + "】");
            errCode = PackageInstaller.getInstance().install(appInfo, data);
        } else {
            LogUtil.info(logTag, "开始升级【" + appInfo.name + "|" + appInfo.version + "|" + appInfo.installedVersion + "】");
            errCode = PackageInstaller.getInstance().upgrade(appInfo);
        }
        if (errCode == ResultCode.SUCCESS) {
            LogUtil.info(logTag, "开始升级/安装【" + appInfo.name + "】成功");
            appInfo.status = InstallState.INSTALLED;
            PackageAppStore.getLocalConfig().putApp(appInfo);
            appInfo.finish(System.currentTimeMillis());
            //获取所有的更新应用成功时候，记录总更新成功时间和开启静默更新
            if (PackageAppStore.getLocalConfig().isAllAppUpdated()) {
                // Once the local config reports every app updated, the whole run is finished and
                // the global config is refreshed with the full app list.
                PackageAppStore.getLocalConfig().finish(System.currentTimeMillis());
                PackageAppStore.updateGlobalConfig(null, PackageAppStore.getLocalConfig().apps, false);
                LogUtil.debug(logTag, "异步静默更新完成");
            }
        } else {
            LogUtil.warn(logTag, "开始升级/安装【" + appInfo.name + "】失败(" + errCode + ")");
            appInfo.fail(errCode, "");
            // On failure only this app is passed to updateGlobalConfig, with no app list.
            PackageAppStore.updateGlobalConfig(appInfo, null, false);
        }
        // Reached after success and failure alike, so one failing app does not stall the queue.
        PackageAppQueue.getInstance().updateNext(appInfo.name, true);
    }
}
