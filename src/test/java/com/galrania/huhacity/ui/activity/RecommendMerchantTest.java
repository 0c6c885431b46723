package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class RecommendMerchantTest extends MineCase {

    @Test
    public void recommendFormRules() throws Exception {
        cityAndUser("u1");
        // opened from the home feed's "recommend a merchant" entry
        RecommendMerchantActivity recommend = start(RecommendMerchantActivity.class, new Intent());
        View root = recommend.getWindow().getDecorView();
        click(recommend.findViewById(R.id.btn_go_publish));
        waitFor(() -> recommend.findViewById(R.id.et_merchant) != null);
        click(recommend.findViewById(R.id.btn_submit));
        assertEquals("请填写商家名称", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.et_merchant)).setText("阿婆牛杂");
        click(recommend.findViewById(R.id.btn_submit));
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.et_mobile_phone)).setText("12345");
        click(recommend.findViewById(R.id.btn_submit));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // categories are picked on their own screen
        click(root.findViewById(R.id.layout_category));
        ChoiceMultiActivity categories = next(recommend, ChoiceMultiActivity.class);
        waitFor(() -> texts(categories.getWindow().getDecorView()).contains("美食"));
        // the rest of the form (area, category, circle) is chosen on other screens, and sending encrypts
        // the phones with the native SFSECCoder, which can't load on the JVM
    }

}
