/*
 * Checks the add-to-home-screen action on merchant m2's page and the start that such a shortcut
 * makes. The first test reads the last broadcast sent, which must be the launcher's
 * install-shortcut action, and checks its name and the splash intent inside it. The second test
 * starts SplashActivity with the same extras, reads the two starts it records in order, and then
 * opens the merchant page from the first of them.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's shortcut on the home screen, and the start it makes through the splash. */
public class MerchantShortcutTest extends AppTest {

    @Test
    public void addToDesktopNamesTheSplashWithTheMerchant() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        intent.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID, "m2");
        MerchantDetailActivity page = start(MerchantDetailActivity.class, intent);
        waitFor(() -> page.getMerchantEntity() != null);
        // the shortcut's icon is the logo the title bar shows once it has loaded
        ((ImageView) page.findViewById(R.id.title_icon)).setImageDrawable(new ColorDrawable(0xffff0000));
        page.findViewById(R.id.img_merchant_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.merchant_detail_menu_add_to_desktop).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, the one the menu click has just sent.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("蜀香川菜馆", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashActivity.class.getName(), shortcut.getComponent().getClassName());
        // The merchant id travels inside the shortcut intent, and the second test starts the
        // splash with that same extra.
        assertEquals("m2", shortcut.getStringExtra(MerchantDetailActivity.KEY_MERCHANT_ID));
    }

    @Test
    public void shortcutOpensTheMerchantOverTheTabs() throws Exception {
        // not the first start: that one shows the guide
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        shortcut.putExtra(MerchantDetailActivity.ACTION_START_TO_MERCHANT_DETAIL, MerchantDetailActivity.ACTION_START_TO_MERCHANT_DETAIL);
        shortcut.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID, "m2");
        SplashActivity splash = start(SplashActivity.class, shortcut);
        // Once the splash is finishing, its recorded starts are read in order: first the merchant
        // page's intent, then TabContainerActivity's.
        waitFor(() -> splash.isFinishing());
        // the merchant opens over the tabs
        Intent merchant = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabContainerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The recorded merchant intent is started for real to check that it loads m2's name.
        MerchantDetailActivity page = start(MerchantDetailActivity.class, merchant);
        waitFor(() -> page.getMerchantEntity() != null);
        assertEquals("蜀香川菜馆", page.getMerchantEntity().getMerchantname());
    }
}
