/*
 * Shows the user's own postings in two swipeable tabs, each backed by a PublishTabItem page, with
 * an Edit/Finish toolbar item that switches the visible page into an edit mode and shows a bottom
 * action menu. Tabs and pager are kept in step by two listeners: tab taps move the pager, and
 * pager swipes move the tabs. Whether edit mode is on is held only in the checked flag of the
 * toolbar item, and edit mode is undone when the user switches tabs. The bottom menu's labels are
 * read from the current page each time edit mode changes.
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapter.PosterPagerAdapter;
import com.galrania.huhacity.base.PublishTabItem;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.ui.BottomMenuView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的发布
 */
@ContentView(R.layout.activity_mine_collect)
public class MinePublishActivity extends ToolBarActivity implements
        TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.tl_tabBar)
    TabLayout tabLayout;

    @ViewInject(R.id.vp_container)
    ViewPager viewPager;

    @ViewInject(R.id.layout_edit)
    BottomMenuView bottomMenu;

    /**
     * Pages in tab order. Index i here matches tab i, pager item i and titles[i], and every other
     * method looks pages up by that index.
     */
    List<PublishTabItem> fragments = null;
    
    private String[] titles;

    /**
     * Index of the page last shown. onTabSelected reads it before overwriting it, so it can end
     * edit mode on the page being left.
     */
    int currentTab;

    private MenuItem editItem;
    
    PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(
            getSupportFragmentManager());

    @Override
    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
        titles = getResources().getStringArray(R.array.publish_mine_titles);
        fragments = new ArrayList<PublishTabItem>();
        fragments.add(new PublishInfoFragment());
        fragments.add(new PublishMerchantFragment());

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles are read by the same index, so the publish_mine_titles array needs at least as
        // many entries as there are pages; with two pages, entries 0 and 1 are used.
        for (int i = 0; i < fragments.size(); i++) {
            pagerAdapter.addFragment(titles[i], fragments.get(i));
        }
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));
        viewPager.setAdapter(pagerAdapter);
        currentTab = viewPager.getCurrentItem();
        // Only the first page is told it is selected here; later selections arrive through
        // onTabSelected.
        fragments.get(currentTab).onSelected(true);
        
        // 点击底部操作菜单的点击事件监听器
        bottomMenu.setBottomMenuClickListener(new BottomMenuClickListener(this));
    }

    
    /**
     * 刷新底部菜单的状态
     */
    void refreshMenuState() {
        // Labels come from the page now in the pager. A null other-name leaves the previous text
        // on the bottom menu, while its visibility is always set from the page.
        String mainTitle = fragments.get(viewPager.getCurrentItem()).getOperateName();
        String otherTitle = fragments.get(viewPager.getCurrentItem()).getOtherName();
        boolean otherVisiable = fragments.get(viewPager.getCurrentItem()).isOtherNameVisible();
        if (otherTitle != null) {
            bottomMenu.setOtherName(otherTitle);
        }
        bottomMenu.setOtherNameVisiable(otherVisiable ? View.VISIBLE
                : View.GONE);
        bottomMenu.setOperateName(mainTitle);
    }

    private AlertBuilder modifyDialog;

    @SuppressLint("InflateParams")
    public void showModifyDialog(String title, String restTime, DialogInterface.OnClickListener listener) {
        // An empty title shows no dialog at all; the rest-time text is not checked.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_content_publish_modify, null);
        TextView contentText = (TextView) contentView
                .findViewById(R.id.tv_content);
        TextView timeText = (TextView) contentView
                .findViewById(R.id.tv_restTime);
        timeText.setText(getString(R.string.mesage_2, restTime));
        // The title is rendered as HTML and can scroll inside the dialog when it is long.
        contentText.setText(Html.fromHtml(title));
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // One builder is kept and reused. Each call gives it a freshly inflated view and the
        // caller's listener before a new dialog is shown.
        if (modifyDialog == null) {
            modifyDialog = new AlertBuilder(context);
        }
        modifyDialog.setView(contentView)
                .setPositiveButton(R.string.modify, listener)
                .create().show();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code, unchecked and with the edit label, and always shown as an action in the
        // toolbar.
        editItem = menu.add(0, R.id.edit, 0, getString(R.string.edit));
        editItem.setCheckable(true).setChecked(false).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            // Checked means edit mode is on, so this branch leaves it: the page exits edit mode,
            // the item goes back to the edit label, and the bottom menu is hidden and reset. The
            // other branch does the reverse without a reset.
            if (item.isChecked()) {
                fragments.get(viewPager.getCurrentItem()).exitEditMode();

                item.setChecked(false);
                bottomMenu.setVisibility(View.GONE);
                item.setTitle((getString(R.string.edit)));
                bottomMenu.reset();
            } else {
                fragments.get(viewPager.getCurrentItem()).enterEditMode();
                item.setTitle((getString(R.string.finish)));
                bottomMenu.setVisibility(View.VISIBLE);
                item.setChecked(true);
            }
            // Runs in both directions so the bottom menu labels match the current page after the
            // switch. Returning true keeps the event from reaching the superclass.
            refreshMenuState();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // editItem is assigned in onCreateOptionsMenu and stays null until the menu is created.
        // currentTab still holds the old tab here, so the page being left is the one that
        // exits edit mode.
        if (editItem != null && editItem.isChecked()) {
            editItem.setTitle(getString(R.string.edit));
            editItem.setChecked(false);
            bottomMenu.setVisibility(View.GONE);
            fragments.get(currentTab).exitEditMode();
        }
        currentTab = tab.getPosition();
        currentTab = tab.getPosition();
        // Smooth-scrolls the pager to the chosen tab. The page then gets onSelected(false), unlike
        // the first page in onCreateContent.
        viewPager.setCurrentItem(tab.getPosition(), true);

        fragments.get(currentTab).onSelected(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

}
