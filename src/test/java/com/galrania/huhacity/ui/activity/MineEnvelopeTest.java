/*
 * Opens the envelope records from the mine tab as u1 and checks both the order and the arrival
 * time shown on the records page.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

public class MineEnvelopeTest extends MineCase {

    @Test
    public void envelopeRecordsNewestFirst() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.ic_mine_envelope));
        MineEnvelopeActivity envelopes = next(tabs[0], MineEnvelopeActivity.class);
        View root = envelopes.getWindow().getDecorView();
        // The amount 12.5 appearing shows the records have loaded. The index comparison then
        // checks that 0.88 comes before it, the newest-first order.
        waitFor(() -> texts(root).contains("12.5"));
        List<String> shown = texts(root);
        assertTrue(shown.indexOf("0.88") < shown.indexOf("12.5"));
        assertTrue(shown.contains("到账时间:2026-12-12 08:30"));
    }
}
