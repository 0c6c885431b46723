package com.galrania.huhacity.ui.activity;

import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class CooperationDemandTest extends MineCase {

    @Test
    public void cooperationFormRules() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_business_cooperation));
        BusinessGuideActivity guide = next(tabs[0], BusinessGuideActivity.class);
        waitFor(() -> texts(guide.getWindow().getDecorView()).contains("合作需求"));
        click(guide.findViewById(R.id.btn_right));
        CooperationDemandActivity demand = next(guide, CooperationDemandActivity.class);

        click(demand.findViewById(R.id.btn_submit));
        assertEquals("请填写合作意向", ShadowToast.getTextOfLatestToast());
        ((EditText) demand.findViewById(R.id.et_require)).setText("年货节联合促销");
        click(demand.findViewById(R.id.btn_submit));
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) demand.findViewById(R.id.et_merchant)).setText("深圳好味餐饮有限公司");
        click(demand.findViewById(R.id.btn_submit));
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        // Sending goes on to encrypt the phone with com.galrania.sec.SFSECCoder, whose native library
        // can't load on the JVM: the request itself is not reached here.
    }
}
