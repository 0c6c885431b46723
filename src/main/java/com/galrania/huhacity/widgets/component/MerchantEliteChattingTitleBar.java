/*
 * Title bar for a merchant chat page: it lays its children out vertically and inflates a fixed
 * layout into itself. It binds no views and handles no input.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

public class MerchantEliteChattingTitleBar extends AutoLinearLayout {

    public MerchantEliteChattingTitleBar(Context context) {
        this(context, null);
    }

    public MerchantEliteChattingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.layout_merchant_elite_chatting_title_bar, this);
    }
}
