/*
 * Holds the share platforms in a static map keyed by display name. The first getInstance call
 * creates the singleton and registers six built-in platforms with the given context. release
 * empties the map and drops the singleton, so the next getInstance rebuilds both.
 */
package com.galrania.sharesdk;

import android.content.Context;

import com.galrania.sharesdk.platforms.QZonePlatform;
import com.galrania.sharesdk.platforms.QqPlatform;
import com.galrania.sharesdk.platforms.SinaWeiboPlatform;
import com.galrania.sharesdk.platforms.SmsPlatform;
import com.galrania.sharesdk.platforms.WeChatMomentsPlatform;
import com.galrania.sharesdk.platforms.WeChatPlatform;

import java.util.HashMap;
import java.util.Map;

public class PlatformManager {

    private static Map<String, Platform> platforms;

    private static PlatformManager instance;

    private PlatformManager() {
    }

    public static PlatformManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformManager();
            instance.initPlatforms(context);
        }
        return instance;
    }

    public void initPlatforms(Context context) {
        registerPlatform(new QqPlatform(context));
        registerPlatform(new WeChatPlatform(context));
        registerPlatform(new WeChatMomentsPlatform(context));
        registerPlatform(new SmsPlatform(context));
        registerPlatform(new QZonePlatform(context));
        registerPlatform(new SinaWeiboPlatform(context));
    }

    /**
     * 注册分享平台 --- 如已存在则不添加成功
     */
    public void registerPlatform(Platform platform) {
        if (platforms == null) {
            platforms = new HashMap<String, Platform>();
        }

        // Keyed by getPlatformName, which falls back to empty for a platform without config, so
        // only the first such platform is kept. A later platform whose name is already present is
        // ignored, not replaced.
        if (platform != null && !platforms.containsKey(platform.getPlatformName())) {
            platforms.put(platform.getPlatformName(), platform);
        }
    }

    /**
     * @return key-Platform name  value-Platform
     */
    public Map<String, Platform> getPlatforms() {
        // Returns the live map, not a copy; it is null before registration and after release.
        return platforms;
    }

    public void release() {
        if (instance != null) {
            instance = null;
        }

        if (platforms != null) {
            platforms.clear();
            platforms = null;
        }

        try {
            finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
