/*
 * Hosts the app's main screen: init builds four tab fragments with matching tab-bar buttons, shows
 * the first, then opens any tab the launching intent asks for. switchToOther is the one path for
 * changing tabs, used by button clicks, intents and outside callers; it loads the tab's arguments,
 * drops pages stacked by addFragment and hides the old tab while showing or adding the new one.
 * Pages from addFragment sit on the back stack, so the Back key pops them first and otherwise
 * needs two presses within two seconds to exit the app.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.datas.entities.TabFragmentEntity;
import com.galrania.huhacity.interfaces.FragManage;
import com.galrania.huhacity.interfaces.TabFragmentCallback;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.ui.fragment.TabHomeFragment;
import com.galrania.huhacity.ui.fragment.TabMerchantFragment;
import com.galrania.huhacity.ui.fragment.TabMineFragment;
import com.galrania.huhacity.ui.fragment.TabTeamFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The four main tabs (0 home, 1 merchants, 2 team, 3 mine). A tab's fragment is added the first time it
 * is chosen and then shown or hidden, so TabFragment.onShown/onHidden follow the choice. Started with the
 * extras "key_tab_index" (and "key_bundle" / "KEY_CATEGORY_CLEAN_DATA" for the merchant tab) it opens that
 * tab; it is singleTask, so those extras also arrive through onNewIntent.
 */
@ContentView(R.layout.activity_tab_container)
public class TabContainerActivity extends BaseActivity implements TabFragmentCallback, FragManage {
    protected final static String TAG = TabContainerActivity.class.getSimpleName();
    @ViewInject(R.id.tab_bar)
    private LinearLayout tabBar;
    /**
     * List order is the tab order and matches the tab bar's children; each entry pairs a fragment
     * with the argument bundle switchToOther refills.
     */
    private List<TabFragmentEntity> tabs;
    /**
     * -1 means no tab shown yet, so the first switch skips hiding a previous one.
     */
    private int currentIndex = -1;
    /**
     * Starting at 0 makes the first Back press on a bare tab always show the exit hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        tabs = new ArrayList<TabFragmentEntity>();
        if (savedInstanceState != null) {
            // The tabs below are new instances: drop the fragments restored from the saved state.
            FragmentManager fm = getSupportFragmentManager();
            // Pages from addFragment are popped too, and the removal is committed now, so the
            // restored copies are gone before the new home tab is added below.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            List<Fragment> restored = fm.getFragments();
            if (restored != null) {
                FragmentTransaction clear = fm.beginTransaction();
                for (Fragment f : restored) {
                    if (f != null) {
                        clear.remove(f);
                    }
                }
                clear.commitNowAllowingStateLoss();
            }
        }
        tabs.add(new TabFragmentEntity(new TabHomeFragment(), new Bundle()));
        tabs.add(new TabFragmentEntity(new TabMerchantFragment(), new Bundle()));
        tabs.add(new TabFragmentEntity(new TabTeamFragment(), new Bundle()));
        tabs.add(new TabFragmentEntity(new TabMineFragment(), new Bundle()));
        // Parallel to tabs: entry i labels and icons tab i, so both arrays must stay as long as
        // tabs.
        int[] names = {R.string.home, R.string.category, R.string.team, R.string.mine};
        int[] icons = {R.drawable.selector_tab_home, R.drawable.selector_tab_category,
                R.drawable.selector_tab_team, R.drawable.selector_tab_mine};
        for (int i = 0; i < tabs.size(); i++) {
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.ui_tab_item, tabBar, false);
            ((ImageView) tabView.findViewById(R.id.imageview)).setImageResource(icons[i]);
            ((TextView) tabView.findViewById(R.id.textview)).setText(names[i]);
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToOther(index, null);
                }
            });
            // Zero width with weight 1 gives every button an equal share of the bar.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // A tab loads its data once its view exists: TabFragment.onRefresh gets the fragment's saved state.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Show and hide do not rerun this callback, so a tab loads when it is first added
                // rather than on every selection; non-recursive registration leaves child
                // fragments out.
                if (f instanceof TabFragment) {
                    ((TabFragment) f).onRefresh(savedInstanceState);
                }
            }
        }, false);
        // Home is shown first so currentIndex is valid before openRequestedTab; a requested index
        // 0 then reaches the update() path instead of being added twice.
        switchToOther(0, null);
        openRequestedTab(getIntent());
    }

    /**
     * "key_tab_index" names the tab; for the merchant tab, the category travels in "key_bundle" and
     * "KEY_CATEGORY_CLEAN_DATA" 1 asks it to clear its filters.
     */
    private void openRequestedTab(Intent intent) {
        if (intent.hasExtra("key_tab_index")) {
            Bundle args = new Bundle();
            Bundle extra = intent.getBundleExtra("key_bundle");
            if (extra != null) {
                args.putAll(extra);
            }
            // The key is always present in the arguments, 0 unless the intent sends another value.
            args.putInt("KEY_CATEGORY_CLEAN_DATA", intent.getIntExtra("KEY_CATEGORY_CLEAN_DATA", 0));
            // Example: key_tab_index 1 with a key_bundle carrying a category and clean flag 1
            // opens the merchant tab with both; an out-of-range index is dropped by switchToOther.
            switchToOther(intent.getIntExtra("key_tab_index", 0), args);
        }
    }

    @Override
    public void switchToOther(int index, Bundle args) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        // The bundle is cleared even when args is null, so a plain tab-bar tap wipes what an
        // earlier intent put there.
        tabs.get(index).arg.clear();
        if (null != args) {
            tabs.get(index).arg.putAll(args);
        }
        // Every page from addFragment is popped synchronously before the tab change, so none stays
        // over the newly chosen tab.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        TabFragment target = (TabFragment) tabs.get(index).frag;
        if (index == currentIndex) {
            // Already shown: it reads its new arguments now.
            target.update();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(tabs.get(currentIndex).frag);
        }
        // A tab is added only on its first choice; afterwards it is shown, keeping its fragment
        // and views.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.realtabcontent, target);
        }
        // State loss is allowed because this also runs from onNewIntent, which can arrive while
        // the activity is not resumed.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
        // The selected flag drives the selector drawables, highlighting only the chosen button.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Opens a page over the current tab; Back returns to the tab.
     */
    @Override
    public void addFragment(Fragment targetFragment) {
        // Relies on currentIndex being set, which init ensures. Popping this entry reverses it,
        // removing the page and showing the tab again.
        getSupportFragmentManager().beginTransaction()
                .hide(tabs.get(currentIndex).frag)
                .add(R.id.realtabcontent, targetFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public Bundle getCategoryInfo() {
        // Returns the merchant tab's live bundle; switchToOther(1, ...) clears it in place,
        // including a bundle handed to setCategoryInfo.
        return tabs.get(1).arg;
    }

    public void setCategoryInfo(Bundle arg) {
        tabs.get(1).arg = arg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: a press at 10,000 ms shows the hint and stores that time; another at
                // 11,500 ms (1,500 apart) exits, while one at 12,500 ms would show the hint again.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show(mContext, R.string.reclick_back_key_exit);
                } else {
                    ActivityStackManager.getInstance().exitApp(mContext);
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so later getIntent calls read these extras rather than the
        // launch ones.
        setIntent(intent);
        openRequestedTab(intent);
    }
}
