/*
 * Checks the data layer against the test server. loadCategories sends one firstCategory request
 * through a ResultSubscriber that writes each callback it gets into the shared `seen` list. The
 * tests then assert on those entries and on the requests the server kept in lastRequests. `app` is
 * read again before each test. `seen` is cleared at every load, so it holds the latest request's
 * callbacks, plus anything a test adds afterwards.
 */
package com.galrania.huhacity.datas;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data layer the screens rest on: request headers, the result handling, the stored user. */
public class DataLayerTest extends AppTest {

    private HuhaApp app;

    @Before
    public void app() {
        app = (HuhaApp) RuntimeEnvironment.getApplication();
    }
    /**
     * Callback log in arrival order, with one string per callback (for example "data 3", then
     * "finish"); the header test appends "done" to it without clearing.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * A user built here, not read from the server's users table: id u1 with its own session key,
     * enough for login to mark the app as logged in.
     */
    private static UserEntity user() {
        UserEntity user = new UserEntity();
        user.setUserid("u1");
        user.setMobilephone("13800000001");
        user.setSessionkey("s-u1");
        return user;
    }

    /**
     * Requests first-level categories for city code 440300 with two null arguments and returns
     * only once onFinish has been logged. So when it returns, `seen` holds the request's whole
     * outcome, and seen.get(0) is the first callback.
     */
    private void loadCategories() throws Exception {
        seen.clear();
        app.getAppComponent().provideRepository().firstCategory("440300", null, null)
                .subscribe(new ResultSubscriber<List<CategoryEntity>>() {
                    @Override
                    protected void onData(List<CategoryEntity> categories) {
                        seen.add("data " + categories.size());
                    }

                    @Override
                    protected void onResultNull() {
                        seen.add("empty");
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        seen.add("error " + message);
                    }

                    @Override
                    protected void onRcConflict(String error) {
                        seen.add("conflict " + error);
                    }

                    @Override
                    protected void onFinish() {
                        seen.add("finish");
                    }
                });
        // The answer arrives asynchronously; without this wait the assertions would read an empty
        // or partial log.
        waitFor(() -> seen.contains("finish"));
    }

    /** Every request carries the device headers; the user id and session only for a user who logged in. */
    @Test
    public void requestHeadersNameTheDeviceAndOnlyARealUser() throws Exception {
        loadCategories();
        // lastRequests is keyed by path and holds the most recent request to it; this one was sent
        // while the app still held its guest user.
        StubServer.Request guest = server.lastRequests.get("v3/entry/firstCategory");
        assertEquals("android", guest.header("equipmenttype"));
        assertFalse(guest.header("equipmentmodel").isEmpty());
        assertFalse(guest.headers.containsKey("userid"));

        app.login(user());
        // Only onFinish is overridden, because the test reads the userid header the server saw,
        // not the data.
        app.getAppComponent().provideRepository().getPintuanAdAndCategory("440300").subscribe(new ResultSubscriber<Object>() {
            @Override
            protected void onFinish() {
                seen.add("done");
            }
        });
        waitFor(() -> seen.contains("done"));
        assertEquals("u1", server.lastRequests.get("v3/entry/spegroupmsgcategoryandadv").header("userid"));
    }

    /** Data goes to onData; a failed result reaches the screen as the server's message, 303 as empty, 302 as conflict. */
    @Test
    public void resultsReachTheSubscriberByTheirCode() throws Exception {
        loadCategories();
        assertEquals("data 3", seen.get(0));

        // codes and expected pair up by index: 102 goes to onErrorMessage with the server's
        // message, 303 to onResultNull, and 302 to onRcConflict with the message.
        int[] codes = {102, 303, 302};
        String[] expected = {"error 城市不存在", "empty", "conflict 城市不存在"};
        for (int i = 0; i < codes.length; i++) {
            final int code = codes[i];
            // Each round replaces the route's handler, so the load that follows gets only that
            // round's failure code.
            server.route("v3/entry/firstCategory", request -> {
                throw new StubServer.Failure(code, "城市不存在");
            });
            loadCategories();
            assertEquals(expected[i], seen.get(0));
            // Even after a failure, onFinish is still the last callback.
            assertEquals("finish", seen.get(seen.size() - 1));
        }
    }

    /** The user stored at login is the logged-in user when the app starts again; without one, a guest. */
    @Test
    public void theStoredUserIsLoggedInAtTheNextStart() throws Exception {
        assertTrue(app.getUserEntity().isGuest());
        app.login(user());
        // The private userEntity field is cleared by reflection so that _onCreate can only get u1
        // back from what login stored. If the field were renamed, getDeclaredField would throw
        // NoSuchFieldException.
        Field field = HuhaApp.class.getDeclaredField("userEntity");
        field.setAccessible(true);
        field.set(app, null);
        app._onCreate();
        assertEquals("u1", app.getUserEntity().getUserid());
        assertFalse(app.getUserEntity().isGuest());
    }
}
