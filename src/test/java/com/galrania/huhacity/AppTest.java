package com.galrania.huhacity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;
import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Coder;
import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs on a loopback port and the app's HTTP clients reach it
 * through the JVM's proxy setting; helpers wait for the app's background requests and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        server.useAsProxy();
    }

    /**
     * ButterKnife's click listeners let one click through, then wait for a task on the main looper (or, on a
     * detached view, for its attach) to take clicks again; a test that ends before that must not leave the
     * next one's clicks ignored.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // xUtils' @Event drops a click that follows the last one (in any test) within 300 ms
        resetEventClickTime();
    }

    protected static void resetEventClickTime() throws Exception {
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The app keeps its database, its event bus and its local broadcasts in static fields (FileProvider its
     * roots, under the test's own data directory), which outlive a
     * test in Robolectric's shared sandbox: each test starts like a fresh install.
     */
    @After
    public void forgetStaticState() throws Exception {
        Field db = DBHelper.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            DBHelper.getInstance().close();
            db.set(null, null);
        }
        Field xApp = x.Ext.class.getDeclaredField("app");
        xApp.setAccessible(true);
        xApp.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * The user as the server stores it logged in, as the app does after a login (null: stays a guest), with the
     * number sealed as the login answer sends it, in 深圳 as the city list gives it.
     */
    protected static void cityAndUser(String userId) {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        for (JsonElement province : server.table("areas")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citys")) {
                if (city.getAsJsonObject().get("cityid").getAsString().equals("440300")) {
                    app.setCurrentCity(StubServer.GSON.fromJson(city, CityEntity.class));
                }
            }
        }
        if (userId != null) {
            UserEntity user = StubServer.GSON.fromJson(server.find("users", "userid", userId), UserEntity.class);
            user.setMobilephone(Coder.seal(user.getMobilephone()));
            app.login(user);
        }
    }

    /** Clicks a view whose handler xUtils binds (@Event) as a tap after a pause: xUtils drops one within 300 ms. */
    protected static void eventClick(View view) throws Exception {
        resetEventClickTime();
        view.performClick();
    }

    /** Prints a screen's name and the texts it shows (the start command's output). */
    protected static void show(String name, View view) {
        System.out.println("== " + name + ": " + texts(view));
    }

    /** The view under root that shows exactly this text, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
