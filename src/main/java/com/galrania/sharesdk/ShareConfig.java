/*
 * Process-wide settings shared by the share components. The first getInstance call builds it with
 * a default UI config, a logcat logger, the default toast and the private preferences file
 * share_preference. It also holds the platform chosen for the current share, which Platform sets
 * once its params check passes and ShareSDK reads for activity results and release, plus a single
 * config change listener.
 */
package com.galrania.sharesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class ShareConfig {

    /**
     * One slot: each call replaces the previous listener.
     */
    public void setConfigChangeListener(ConfigChangeListener configChangeListener) {
        this.configChangeListener = configChangeListener;
    }
    private Logger2 logger;
    private ShareUiConfig uiConfig;
    private IToast toast;
    private File cacheDir;
    private UrlImageManager urlImageManager;
    private SharedPreferences preferences;
    private Platform selectedPlatform;
    private static Object LOCK = new Object();
    private static ShareConfig instance = null;
    private ConfigChangeListener configChangeListener;

    private ShareConfig(Context context) {
        uiConfig = new ShareUiConfig();
        logger = new LogcatLogger();
        toast = new DefaultToast();
        preferences = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
    }

    /**
     * Returns whatever setSelectedPlatform last stored, and null until then.
     */
    public Platform getSelectedPlatform() {
        if(selectedPlatform == null){
            NullPointerException e= new NullPointerException("get selected platform is null");
        }
        return selectedPlatform;
    }

    public void setSelectedPlatform(Platform selectedPlatform) {
        this.selectedPlatform = selectedPlatform;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * The context is used only by the call that creates the instance; later calls return the same
     * object whatever context they pass.
     */
    public static final ShareConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                instance = new ShareConfig(context);
            }
        }
        return instance;
    }

    public Logger2 getLogger() {
        return logger;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setUrlImageManager(UrlImageManager urlImageManager) {
        this.urlImageManager = urlImageManager;
    }

    public ShareUiConfig getUiConfig() {
        return uiConfig;
    }

    public interface ConfigChangeListener{
        void configChange();
    }
}
