package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MerchantEnterTest extends MineCase {

    private static BusinessGuideActivity guide() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_merchant_recruitment));
        return next(tabs[0], BusinessGuideActivity.class);
    }

    @Test
    public void singleShopEntryFirstStepRules() throws Exception {
        BusinessGuideActivity guide = guide();
        assertTrue(texts(guide.getWindow().getDecorView()).contains("连锁商家入驻"));
        click(guide.findViewById(R.id.btn_left));
        BusinessActivity entry = next(guide, BusinessActivity.class);
        View step = entry.getWindow().getDecorView();
        waitFor(() -> step.findViewById(R.id.btn_next) != null && step.findViewById(R.id.btn_next).isShown());
        click(step.findViewById(R.id.btn_next));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.et_username)).setText("haowei01");
        ((EditText) step.findViewById(R.id.et_pwd)).setText("123");
        click(step.findViewById(R.id.btn_next));
        assertEquals("密码长度要求6到16之间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chainEntryOpensItsForm() throws Exception {
        BusinessGuideActivity guide = guide();
        click(guide.findViewById(R.id.btn_right));
        BusinessActivity entry = next(guide, BusinessActivity.class);
        assertEquals(1, entry.getIntent().getIntExtra("merchant_enter_type", -1));
        assertTrue(texts(entry.getWindow().getDecorView()).contains("连锁商家入驻"));
    }
}
