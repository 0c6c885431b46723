/*
 * Drives installing and updating offline web app packages from a global app list and per-app
 * resource lists. startUpdateApps parses a global config and stores its updateSign as pending on
 * the live stored config. It then either installs every listed app or compares old and new app
 * lists to queue full downloads (type 4) or patch downloads (type 2), and it uninstalls apps that
 * have been dropped. startUpdateAppRes compares an app's local and new resource lists by hash and
 * queues one type 3 download per changed URL, all sharing a counter on the new list. preInstall
 * unzips a bundled package and installs changed apps in the same thread. canUpdateApp gates every
 * app on a version check and wifi mode, and the pending sign is committed once nothing is left to
 * update.
 */
package me.tallaro.android.windvane.packageapp.update;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.tallaro.android.windvane.file.ZipUtil;
import me.tallaro.android.windvane.packageapp.DownLoadListener;
import me.tallaro.android.windvane.packageapp.FileDownloader;
import me.tallaro.android.windvane.packageapp.update.model.AppInfo;
import me.tallaro.android.windvane.packageapp.update.model.AppResConfig;
import me.tallaro.android.windvane.packageapp.update.model.AppResConfig.AppFileEntry;
import me.tallaro.android.windvane.packageapp.update.model.GlobalConfig;
import me.tallaro.android.windvane.packageapp.update.model.ResultCode;
import me.tallaro.android.windvane.packageapp.update.util.AppVersionChecker;
import me.tallaro.android.windvane.packageapp.update.util.ConfigParser;
import me.tallaro.android.windvane.packageapp.update.util.InstallState;
import me.tallaro.android.windvane.thread.ThreadManager2;
import me.tallaro.android.windvane.util.LogUtil;
import me.tallaro.android.windvane.util.NetworkUtil;

public class ZipAppUpdateManager {
    private static String TAG = "PackageApp-ZipAppUpdateManager";

    /**
     * Takes the raw bytes of a full global config, decodes them with InstallState.DEFAULT_CHARSET
     * and hands off to updateAllApps or updateApps. Any exception from parsing or dispatch is
     * recorded on the stored global config as ERR_UPDATE_GLOBAL_CONFIG instead of being thrown.
     */
    public static void startUpdateApps(byte[] data, DownLoadListener downLoadListener) {
        try {
            String newGlobalConfigJson = new String(data, InstallState.DEFAULT_CHARSET);
            //更新总配置
            // ---- 收到一份新的全量版本更新配置
            GlobalConfig newGlobalConfig = ConfigParser.parseGlobalConfig(newGlobalConfigJson, true);
            // A parse failure returns before anything is stored, so the previous pending sign
            // stays as it was.
            if (newGlobalConfig == null) {
                LogUtil.e(TAG, "startUpdateApps: GlobalConfig file parse error or invalid!");
                return;
            }
            GlobalConfig globalConfig = PackageAppStore.getGlobalConfig();
            // The new sign is only written to pendingUpdateSign here, not committed. It is
            // promoted later through updateGlobalConfig, either by updateApps when nothing changed
            // or by startUpdateAppRes once isUpdateFinished reports true.
            PackageAppStore.getGlobalConfig().pendingUpdateSign = newGlobalConfig.updateSign;

            // Without a usable local config there is nothing to compare against, so every online
            // app is queued as a fresh install.
            if (globalConfig == null || !globalConfig.isAvailable()) {
                LogUtil.e(TAG, "startUpdateApps: local GlobalConfig is not exit or read file error. ");
                // 本地没有配置文件, 把所有线上配置的离线包安装
                updateAllApps(newGlobalConfig, downLoadListener);
            } else {
                // 本地已存在配置文件, 更新有变化的app, 删除无用的app
                updateApps(globalConfig, newGlobalConfig, downLoadListener);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "startUpdateApps: exception ." + e.getMessage());
            e.printStackTrace();
            PackageAppStore.getGlobalConfig().setError(ResultCode.ERR_UPDATE_GLOBAL_CONFIG, e.getMessage());
        }
    }

    /**
     * 增量更新主流程
     */
    public static void startUpdateAppRes(AppInfo oldAppInfo, byte[] data, DownLoadListener downLoadListener) {
        // oldAppInfo is both the installed app and the target of the update; its fields identify
        // which app the new resource list belongs to.
        LogUtil.i(TAG, "startUpdateAppRes :start 增量更新主流程[" + oldAppInfo.name + "|" + oldAppInfo.version + "|" + oldAppInfo.seq + "]");
        try {
            // ---- 8.获取本地资源配置
            String oldAppResConfigJson = PackageAppQueue.getInstance().readFile(oldAppInfo, InstallState.APP_RES_FILE, false);
            AppResConfig oldAppResConfig = ConfigParser.parseAppResConfig(oldAppResConfigJson, false);
            // A missing or unparseable local list means no diff can be made, so the whole package
            // is downloaded again as a type 4 update with status NEW.
            if (oldAppResConfig == null) {
                // 缺失本地资源配置需要全量更新
                enqueueAppUpdate(downLoadListener, oldAppInfo, 4, InstallState.STATUS_NEW);
            } else {
                // ---- 本地资源配置获取成功
                // ---- 9.读取新资源配置
                String newAppResConfigJson = new String(data, InstallState.DEFAULT_CHARSET);
                AppResConfig newAppResConfig = ConfigParser.parseAppResConfig(newAppResConfigJson, true);
                if (newAppResConfig == null) {
                    LogUtil.e(TAG, "startUpdateAppRes :online app-res config object is null or is invalid");
                    return;
                }
                // ---- 9.1. 存储新资源配置到临时目录
                boolean save2TmpSuccess = PackageAppQueue.getInstance().saveFile(oldAppInfo, InstallState.APP_RES_FILE, data, true);
                // Nothing is queued unless the new resource list is first saved to tmp; on failure
                // the method returns and leaves the app status untouched.
                if (!save2TmpSuccess) {
                    LogUtil.w(TAG, "startUpdateAppRes :save online app-res to tmp fail");
                    return;
                }
                // ---- 10.对比资源包配置, 决定需要下载的资源, 存储到needDownloadFiles中
                newAppResConfig.setAppInfo(oldAppInfo);
                oldAppResConfig.setAppInfo(oldAppInfo);
                // Keyed by file URL rather than by file key, so two entries sharing a URL collapse
                // into one download. A Hashtable also rejects a null URL by throwing
                // NullPointerException, which the outer catch turns into ERR_UPDATE_APP_RES on the
                // app.
                Hashtable<String, AppFileEntry> needDownLoadFiles = new Hashtable<String, AppFileEntry>();

                Iterator<Map.Entry<String, AppFileEntry>> items = newAppResConfig.files.entrySet().iterator();
                Map<String, AppFileEntry> currfoms = oldAppResConfig.files;

                while (items.hasNext()) {
                    Map.Entry<String, AppFileEntry> entry = items.next();
                    String key = entry.getKey();
                    AppFileEntry value = entry.getValue();

                    AppFileEntry currfomvalue = currfoms.get(key);
                    // A file is needed when it is absent locally or its hash differs; files
                    // present only in the old list are not handled here. Example: old {a.js:h1,
                    // b.css:h2}, new {a.js:h1, b.css:h3, c.png:h4} gives b.css and c.png, so
                    // remainingCount starts at 2.
                    if (null == currfomvalue || !currfomvalue.hash.equals(value.hash)) {
                        // ---- 本地没有该文件或哈希不同, 需要更新
                        LogUtil.d(TAG, "UpdateAppResFile :need update:" + value.url);
                        needDownLoadFiles.put(value.url, value);
                    }
                }
                newAppResConfig.needDownloadFiles = needDownLoadFiles;
                // The shared counter is set to the number of distinct URLs before any download
                // task is submitted, so every task carrying newAppResConfig sees the full count.
                newAppResConfig.remainingCount = new AtomicInteger(needDownLoadFiles.size());

                if (needDownLoadFiles.size() > 0) {
                    // ---- 更新列表不为空, 需要下载增量文件
                    // ---- 11.迭代需要下载的资源, 添加到下载队列
                    for (Map.Entry<String, AppFileEntry> entry : needDownLoadFiles.entrySet()) {
                        String key = entry.getKey();
                        AppFileEntry value = entry.getValue();
                        // Each changed file gets its own type 3 FileDownloader, all holding the
                        // same newAppResConfig, with the same listener passed to every one of
                        // them.
                        if (null != key && null != value) {
                            // ---- 12.请求对应patch
                            ThreadManager2.getInstance().execute(new FileDownloader(key, downLoadListener, 3, newAppResConfig));
                        }
                    }
                } else {
                    //如果无内容更新, 则直接标记升级成功 (全部更新完成时刷新时间戳)
                    LogUtil.i(TAG, "无内容更新，升级【" + oldAppInfo.name + "】成功");
                    // With zero changed files the app is marked successful at once and stored,
                    // since no download task will ever report for it.
                    oldAppInfo.status = InstallState.STATUS_SUCCESS;
                    PackageAppStore.getGlobalConfig().putAppInfo(oldAppInfo);

                    // The pending sign is committed only when the stored config reports that all
                    // apps are finished, so the last app to complete triggers the commit.
                    if (PackageAppStore.getGlobalConfig().isUpdateFinished()) {
                        PackageAppStore.updateGlobalConfig(null, PackageAppStore.getGlobalConfig().pendingUpdateSign, false);
                        LogUtil.i(TAG, "异步静默更新完成");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "startUpdateAppRes: Exception ." + e.getMessage());
            e.printStackTrace();
            // Failures are recorded on the app itself, not on the global config as in
            // startUpdateApps.
            oldAppInfo.setError(ResultCode.ERR_UPDATE_APP_RES, e.getMessage());
        }
    }

    /**
     * 离线包预装入口
     *
     * @param inFilePath 离线包文件路径
     */
    public static boolean preInstall(String inFilePath) {
        // result becomes true only in the first-install branch; the branch that unzips into tmp
        // leaves it false whatever the installs return. The tmp directory is cleared first so
        // leftovers from an earlier unzip are not read as part of this package.
        boolean result = false;
        // ---- 1. 清除临时目录
        PackageAppQueue.getInstance().clearTmpDir((String) null, false);
        InputStream in = null;
        try {
            // ---- 2. 加载预装文件
            in = PackageAppQueue.getInstance().getPreloadStream(inFilePath);
            // A null stream means no preload package was found, and the method returns false
            // without touching any config.
            if (null == in) {
                LogUtil.e(TAG, "获取预装包失败或者不存在预装包");
                return result;
            }
            // ---- 3. 获取旧配置
            GlobalConfig oldGlobalConfig = PackageAppStore.getGlobalConfig();
            // Without a usable local config the package is unzipped straight into the root
            // directory and the global config is reloaded from disk and saved. Otherwise it is
            // unzipped into tmp, the global config inside it is read with the tmp flag true, and
            // changed apps are installed from there.
            if (oldGlobalConfig == null || !oldGlobalConfig.isAvailable()) {
                // ---- 旧配置不存在, 解压当前全量包
                PackageAppQueue.getInstance().initRootDir();
                // ---- 解压预装文件至全量目录
                if (!ZipUtil.unzip(in, PackageAppQueue.getInstance().getRootDir())) {
                    LogUtil.e(TAG, "预装解压缩失败");
                    return result;
                }
                // ---- 保存新的配置
                PackageAppStore.saveGlobalConfig(PackageAppStore.loadGlobalConfig(true));
                result = true;
            } else {
                // ---- 旧配置存在, 解压到缓存目录
                if (!ZipUtil.unzip(in, PackageAppQueue.getInstance().getTmpDir())) {
                    LogUtil.e("ZipAppFileManager", "预装解压缩失败");
                    return result;
                }
                // ---- 获取线上配置
                GlobalConfig onlineConfig = ConfigParser.parseGlobalConfig(PackageAppQueue.getInstance().readGlobalConfig(true), false);
                // ---- 更新APP
                updateChangedApps(oldGlobalConfig, onlineConfig);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so any failure after the stream opens yields false.
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on every path once it was obtained, including
            // the early returns after a failed unzip.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * 安装所有app(包括所有资源)
     */
    private static void updateAllApps(GlobalConfig onlineConfig, DownLoadListener downLoadListener) {
        // No comparison is made: each app that passes canUpdateApp is queued as a full type 4
        // download with status NEW.
        if (null != onlineConfig && onlineConfig.isAvailable()) {
            GlobalConfig globalConfig = onlineConfig;

            // 遍历所有app
            Iterator<Map.Entry<String, AppInfo>> iterator = globalConfig.getAppsTable().entrySet().iterator();

            LogUtil.d(TAG, "updateAllApps: 开始安装所有应用[count:" + globalConfig.getAppsTable().size() + "]");
            while (iterator.hasNext()) {
                Map.Entry<String, AppInfo> next = iterator.next();
                String key = next.getKey();
                AppInfo value = next.getValue();
                // canUpdateApp may itself store a refused app's status, so skipped apps still show
                // up in the stored config.
                if (null != key && canUpdateApp(value)) {// 检查是否支持该app安装
                    LogUtil.i(TAG, "updateAllApps: 开始安装应用[" + key + "]");
                    enqueueAppUpdate(downLoadListener, value, 4, InstallState.STATUS_NEW);
                }
            }

        } else {
            LogUtil.e(TAG, "updateAllApps: onlineConfig is null or appsMap is null");
            return;
        }
    }

    /**
     * 安装已有变化的app(包括所有资源)
     */
    private static void updateChangedApps(GlobalConfig oldConfig, GlobalConfig onlineConfig) {

        // Both configs must be usable, and an identical trimmed updateSign on both sides means
        // there is nothing to do.
        if (null == oldConfig || !oldConfig.isAvailable() || null == onlineConfig || !onlineConfig.isAvailable()) {
            LogUtil.e(TAG, "startUpdateApps:[updateApps]  param error .");
            return;
        }
        //如果updateSign是相同标记，则表明不需要更新
        if (onlineConfig.updateSign.trim().equals(oldConfig.updateSign.trim())) {
            LogUtil.d(TAG, "startUpdateApps:[updateApps] 本地已经最新了 .");
            return;
        }

        Iterator<Map.Entry<String, AppInfo>> iterator = onlineConfig.getAppsTable().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AppInfo> next = iterator.next();
            String key = next.getKey();
            AppInfo value = next.getValue();

            if (null == key)
                continue;

            if (!canUpdateApp(value)) {// 检查是否更新该APP
                continue;
            }

            // An app is installed when it is missing locally or its version or seq differs. Its
            // resource list is read from tmp under the app's name and installed synchronously
            // through PackageInstaller, not queued for download. Apps missing from the online list
            // are not uninstalled here.
            AppInfo oldAppInfo = oldConfig.getAppsTable().get(key);
            // ---- 更新应用
            if (oldAppInfo == null || !oldAppInfo.version.equals(value.version) || oldAppInfo.seq != value.seq) {
                byte[] newAppResConfigData = PackageAppQueue.getInstance().readFileBytes(value, value.name, true);
                int resultCode = PackageInstaller.getInstance().install(value, newAppResConfigData);
                // Only a successful install updates the stored entry; a failure is just logged,
                // and the app keeps its old record.
                if (resultCode == ResultCode.SUCCESS) { // ---- 安装成功
                    // ---- 标记应用信息的成功
                    PackageAppStore.updateGlobalConfig(value, null, false);
                } else {
                    LogUtil.e(TAG, "[" + value.name + value.version + "]:预装出错");
                }
            }
        }

    }

    /**
     * Compares the stored app list with the online one, queuing downloads for new or changed apps
     * and uninstalling dropped ones. The same param and updateSign checks as updateChangedApps
     * apply first.
     */
    private static void updateApps(GlobalConfig oldConfig, GlobalConfig onlineConfig, DownLoadListener downLoadListener) {

        if (null == oldConfig || !oldConfig.isAvailable() || null == onlineConfig || !onlineConfig.isAvailable()) {
            LogUtil.e(TAG, "startUpdateApps:[updateApps]  param error .");
            return;
        }
        //如果updateSign是相同标记，则表明不需要更新
        if (onlineConfig.updateSign.trim().equals(oldConfig.updateSign.trim())) {
            LogUtil.d(TAG, "startUpdateApps:[updateApps] 本地已经最新了 .");
            return;
        }
        // ---- 需要更新整个列表中的应用, 需要更新的APP通过下载队列更新
        boolean noNeedUpdate = true;
        // 遍历所有在线app
        Iterator<Map.Entry<String, AppInfo>> iterator = onlineConfig.getAppsTable().entrySet().iterator();
        // noNeedUpdate stays true only if every online app is unchanged and installed and no app
        // is removed. Any skipped, refused, queued or uninstalled app clears it, so the pending
        // sign is not committed on this run.
        while (iterator.hasNext()) {
            Map.Entry<String, AppInfo> next = iterator.next();
            String key = next.getKey();
            AppInfo value = next.getValue();

            // ---- 不处理无效项
            if (key == null) {
                noNeedUpdate = false;
                continue;
            }
            if (!canUpdateApp(value)) {// 检查是否更新该APP
                // A refused app (unsupported version or no wifi) also blocks the commit, so a
                // later run with the same sign tries it again.
                noNeedUpdate = false;
                continue;
            }
            AppInfo oldAppInfo = oldConfig.getAppsTable().get(key);
            if (oldAppInfo != null) {// 本地有版本信息
                // A version change needs the full package (type 4), while the same version with a
                // different seq takes a patch (type 2). Example: local 1.0 seq 3, online 1.0 seq 5
                // gives a patch; online 1.1 gives a full download.
                if (false == oldAppInfo.version.equals(value.version)) {
                    // ---- 更新版本
                    LogUtil.i(TAG, "startUpdateApps:[updateApps] 版本升级[" + key + "|" + oldAppInfo.version + "->" + value.version + "]");
                    enqueueAppUpdate(downLoadListener, value, 4, InstallState.STATUS_UPDATE);
                    noNeedUpdate = false;
                } else if (oldAppInfo.seq != value.seq) {
                    // ---- 增量更新
                    LogUtil.i(TAG, "startUpdateApps:[updateApps] 增量更新[" + key + "|" + oldAppInfo.seq + "->" + value.seq + "]");
                    enqueueAppUpdate(downLoadListener, value, 2, InstallState.STATUS_UPDATE);
                    noNeedUpdate = false;
                } else {
                    // Same version and seq, but the last install did not succeed, so it is queued
                    // again as a patch for the same seq.
                    if (oldAppInfo.status != InstallState.STATUS_SUCCESS) {
                        // 安装失败，此时应该重新安装一下
                        enqueueAppUpdate(downLoadListener, value, 2, InstallState.STATUS_UPDATE);
                        noNeedUpdate = false;
                    }
                    continue;
                }
            } else {// 本地没有app信息需要安装
                LogUtil.i(TAG, "startUpdateApps:[updateApps] 安装[" + key + "|" + value.version + "]");
                enqueueAppUpdate(downLoadListener, value, 4, InstallState.STATUS_NEW);
                noNeedUpdate = false;
            }
        }
        // ---- 遍历旧配置apps, 如果有不在新配置的APP就卸载安装包APP
        Hashtable<String, AppInfo> applist = (Hashtable<String, AppInfo>) oldConfig.getAppsTable().clone();
        for (Map.Entry<String, AppInfo> item : applist.entrySet()) {
            String key = item.getKey();
            AppInfo value = item.getValue();
            if (!onlineConfig.getAppsTable().containsKey(key)) {
                // ---- 在线APP列表中没有 需要卸载
                LogUtil.i(TAG, "startUpdateApps:[updateApps] 卸载[" + key + "]");
                int resultCode = PackageInstaller.getInstance().uninstall(value);
                // A failed uninstall is logged but still counts as a change, so the sign is not
                // committed.
                if (resultCode != ResultCode.SUCCESS) {
                    LogUtil.e(TAG, "resultcode:" + resultCode + "[updateApps] [" + key + "] unInstall fail ");
                }
                noNeedUpdate = false;
            }
        }
        //如果没有可更新的东西，说明已经更新是最新的了，更新systemtime
        if (noNeedUpdate) {
            // Reached only when nothing was queued, refused or removed; the pending sign is
            // written directly because no download will ever finish to do it.
            PackageAppStore.updateGlobalConfig(null, PackageAppStore.getGlobalConfig().pendingUpdateSign, false);
            LogUtil.i(TAG, "没有需要更新的，直接更新systemtime");
        }
    }

    /**
     * 加入更新队列
     *
     * @param updatetype       app更新的类型
     * @param initUpdateType   app初始化更新状态
     */
    private static void enqueueAppUpdate(DownLoadListener downLoadListener, AppInfo appInfo, int updatetype, int initUpdateType) {
        // The status is set even when no URL is found, but then the app is neither stored nor
        // downloaded. Type 4 uses the app's downloadUrl, type 2 a patch URL built from name and
        // seq, and any other type yields no URL.
        appInfo.status = initUpdateType;
        //根据更新的类型获取contentUrl
        String contentUrl = null;
        if (4 == updatetype) {
            contentUrl = appInfo.downloadUrl;
        } else if (2 == updatetype) {
            contentUrl = PackageAppStore.getPatchUrl(appInfo.name, appInfo.seq);
        }

        if (null != contentUrl) {
            // The app is stored with its new status before the download task is submitted, so the
            // stored config shows it as pending while the task runs.
            PackageAppStore.getGlobalConfig().putAppInfo(appInfo);
            ThreadManager2.getInstance().execute(new FileDownloader(contentUrl, downLoadListener, updatetype, appInfo));
        }
    }

    /**
     * 检测是否可安装更新该app
     */
    @SuppressLint("NewApi")
    private static boolean canUpdateApp(AppInfo app) {
        // A null app is refused. An app with a non-empty requiredWindVaneVersion that
        // AppVersionChecker does not accept against the fixed string "0.0.1-SNAPSHOT" is marked
        // STATUS_UNSUPPORTED and stored.
        if (null != app) {
            //如果当前应用依赖WindVane版本，则看Version是否支持
            if (!app.requiredWindVaneVersion.isEmpty() && !AppVersionChecker.isSupported(app.requiredWindVaneVersion, "0.0.1-SNAPSHOT")) {
                app.status = InstallState.STATUS_UNSUPPORTED;
                PackageAppStore.updateGlobalConfig(app, null, false);
                LogUtil.e(TAG, "updateApps: can not update app [" + app.name + "] windVane Version do not support");
                return false;
            }
            // ---- 当应用只允许在wifi下更新, 并且当前不是wifi时, 不安装更新
            if (app.networkMode == InstallState.WIFI_ONLY && !NetworkUtil.isWifi()) {
                // A wifi-only app on a non-wifi network is marked NEW if the stored config has no
                // entry for its name, or UPDATE otherwise. Its errorCode is set to ERR_NOT_WIFI
                // and it is stored, so a later run still sees it as pending.
                if (PackageAppStore.getGlobalConfig().getAppInfo(app.name) == null) {//新增
                    app.status = InstallState.STATUS_NEW;
                } else {//修改
                    app.status = InstallState.STATUS_UPDATE;
                }
                app.errorCode = ResultCode.ERR_NOT_WIFI;
                PackageAppStore.updateGlobalConfig(app, null, false);
                LogUtil.d(TAG, "updateAllApps: can not install app [" + app.name + "] network is not wifi");
                return false;
            }
            // Reached only when neither check refused the app; it leaves the status as it was, for
            // the caller to set when it queues the app.
            return true;
        }
        return false;
    }
}
