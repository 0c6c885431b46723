/*
 * Wraps an inflated content layout and a toolbar layout in one full-screen FrameLayout. The
 * content goes in first, with a top margin equal to the theme's action bar height, and the toolbar
 * is then inflated on top of it. Callers use the container as their view and set the title through
 * the toolbar's TextView.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrania.huhacity.R;

public class ToolbarLayout {
    private static int[] THEME_ATTRS = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};
    private Context context;
    private LayoutInflater inflater;
    private FrameLayout container;
    private Toolbar toolbar;
    private View content;
    private TextView titleView;

    public ToolbarLayout(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Order matters: the container must exist before anything is added to it, and the toolbar
        // is added last so it is drawn above the content.
        initContainer();
        inflateContent(layoutId);
        inflateToolbar();
    }

    private void initContainer() {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
    }
    private void inflateToolbar() {
        View root = inflater.inflate(R.layout.ui_toolbar, container);
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        titleView = (TextView) root.findViewById(R.id.toolbar_title);
    }
    private void inflateContent(int contentId) {
        content = inflater.inflate(contentId, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme().obtainStyledAttributes(THEME_ATTRS);
        boolean overlay = ta.getBoolean(0, false);
        // Falls back to the library's default bar height when the theme sets no actionBarSize; the
        // value is truncated to whole pixels.
        int size = (int) ta.getDimension(1, (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        ta.recycle();
        // An overlay theme lets the content start under the toolbar; otherwise the content begins
        // just below it.
        lp.topMargin = overlay ? 0 : size;
        container.addView(content, lp);
    }


    public FrameLayout getContainer() {
        return container;
    }

    public View getContent() {
        return content;
    }

    public View getContentView() {
        return content;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void setTitle(CharSequence title) {
        // Sets the custom title TextView, not the Toolbar's own title.
        titleView.setText(title);
    }

    public void setTitle(int resId)
    {
        titleView.setText(resId);
    }
}
