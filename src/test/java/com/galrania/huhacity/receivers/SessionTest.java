package com.galrania.huhacity.receivers;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.ui.activity.DialogActivity;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Be logged out when the session expires: the server refuses a session it doesn't know. */
public class SessionTest extends AppTest {

    @Test
    public void expiredSessionLogsOut() throws Exception {
        UserEntity user = new Gson().fromJson(server.find("users", "userid", "a1"), UserEntity.class);
        user.setSessionkey("a1-session-before");
        HuhaApp.getmApp().login(user);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class);
        intent.putExtra("key_tab_index", 3);
        start(TabContainerActivity.class, intent);
        // The mine tab asks for its counters with the session; the answer says it has expired.
        waitFor(() -> HuhaApp.getmApp().getUserEntity().isGuest());
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        DialogActivity shown = start(DialogActivity.class, dialog);
        assertEquals("登录已过期，请重新登录", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        shown.findViewById(R.id.confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        // The tab's other answers, still on their way, also say the session expired: they land in this test, or the
        // next test's app would be logged out by them (a loaded machine may take a while).
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
