/*
 * Hosts two ticket lists as fragments in a non-swipeable view pager, switched by a radio group
 * inflated into the toolbar. The adapter serves pages from the frags list, and the radio group's
 * selection moves the pager. Each time a selection is made or a page is selected,
 * updateData(false) is called on the current fragment. A toolbar item opens the user's pocket
 * screen, or shows the login dialog for guests.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.ui.fragment.TicketAttentionFragment;
import com.galrania.huhacity.ui.fragment.TicketHuhaFragment;
import com.galrania.huhacity.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.viewpager)
    MyViewPager mViewPager;

    @Bind(R.id.rb_option_01)
    RadioButton rbHuhaTicket;

    @Bind(R.id.rb_option_02)
    RadioButton rbAttentionTicket;

    @Bind(R.id.radiogroup)
    RadioGroup radioGroup;

    /**
     * Index 0 is the TicketHuhaFragment page and index 1 the TicketAttentionFragment page,
     * matching rb_option_01 and rb_option_02.
     */
    List<ViewPagerFragment<TicketActivity>> frags;

    private FragmentPagerAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ticket;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle();
        initViewPager();
        frags = new ArrayList<ViewPagerFragment<TicketActivity>>();
        frags.add(TicketHuhaFragment.newInstance());
        frags.add(TicketAttentionFragment.newInstance());
        radioGroup.setOnCheckedChangeListener(radioGroupCheck);
        // Loads the page visible at start once; later loads come from the radio listener or
        // onPageSelected.
        frags.get(mViewPager.getCurrentItem()).updateData(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem pocket = menu.add(Menu.NONE, R.id.mine_pocket, Menu.NONE, R.string.mine_pocket);
        pocket.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mine_pocket:
                // Guests get the login dialog instead of the pocket screen.
                if (HuhaApp.getmApp().getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(mContext, MinePocketActivity.class));
                }
                break;
        }
        // The pocket case also reaches the superclass, whose return value decides whether the
        // selection counts as handled.
        return super.onOptionsItemSelected(item);
    }

    private void initViewPager() {
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at two, matching the two fragments added to frags in init.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return frags.get(position);
            }
        };

        // Swiping is turned off, so pages change through the radio group.
        mViewPager.setScrollable(false);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of one keeps the other fragment alive while either is
        // shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
    }

    private void initTitle() {
        // The title is cleared because the radio buttons in the toolbar act as the header.
        setTitle(null);
        rbHuhaTicket.setText(R.string.title_ticket_huha);
        rbAttentionTicket.setText(R.string.title_ticket_attention);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // Adds the radio-group layout inside the toolbar after the superclass has set it up.
        getLayoutInflater().inflate(R.layout.layout_topbar_radiogroup, toolbar);
    }

    private RadioGroup.OnCheckedChangeListener radioGroupCheck = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button maps to its pager index; any other id leaves the page unchanged before
            // the refresh below.
            switch (checkedId) {
                case R.id.rb_option_01:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rb_option_02:
                    mViewPager.setCurrentItem(1);
                    break;
            }
            // The current fragment refreshes after every check change, even when the page did not
            // move.
            frags.get(mViewPager.getCurrentItem()).updateData(false);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
        frags.get(position).updateData(false);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
