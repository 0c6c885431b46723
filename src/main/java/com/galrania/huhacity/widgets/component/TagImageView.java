/*
 * A frame that inflates a layout with title, label and logo views and offers a setter for each.
 * The one-argument constructor passes on to the two-argument one, which inflates the layout and
 * keeps the child references, so the setters work right after construction. The logo is loaded
 * from a URL through BitmapHelper.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;

public class TagImageView extends AutoFrameLayout {

    private TextView mTitleView;
    private TextView mLabelView;
    private ImageView mLogoView;

    public TagImageView(Context context) {
        // Passing null attrs sends all setup through the constructor below.
        this(context, null);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_tab_home_tehui, this);
        mTitleView = (TextView) this.findViewById(R.id.tv_title);
        mLabelView = (TextView) this.findViewById(R.id.tv_label);
        mLogoView = (ImageView) this.findViewById(R.id.iv_logo);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLabel(String label){
        mLabelView.setText(label);
    }

    /**
     * mLogoView is passed to BitmapHelper.bind, which loads the image at the URL into it.
     */
    public void setImageUrl(String url) {
        BitmapHelper.bind(mLogoView, url);
    }

    public void setOutDataText(String text){

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
