/*
 * Hosts the ticket screen: a two-page pager of ticket lists plus a row of filters for area, county
 * and circle, with the current location shown above them. Through TicketFilterHost the pages can
 * read the chosen category, county and circle ids, the current tab and the pocket icon view.
 * County choices come from the current city's data and are filled on the first tap. Circle choices
 * come from an HTTP post that CirclesCallback handles. Both lists are shown in one shared
 * CategoryPopup. Choosing a page asks the visible LazyFragment to refresh, and returning from the
 * location screen updates the location label.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.interfaces.LazyFragment;
import com.galrania.huhacity.interfaces.TicketFilterHost;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.CirclesEntity;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.CountyEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.person.MinePocketActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.CategoryPopup;
import com.galrania.huhacity.tools.CityPickerHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.CenterTextView;
import com.galrania.huhacity.ui.MyViewPager;
import com.galrania.huhacity.ui.SelectTypeView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ticket)
public class TicketActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener, TicketFilterHost {

    @ViewInject(R.id.iv_pocket_icon)
    private View pocketIcon;

    @ViewInject(R.id.select_view)
    private SelectTypeView selectTypeView;

    @ViewInject(R.id.ll_option)
    private View optionLayout;

    @ViewInject(R.id.viewpager)
    private MyViewPager viewPager;
    @ViewInject(R.id.rb_option_01)
    private RadioButton optionOneButton;
    @ViewInject(R.id.rb_option_02)
    private RadioButton optionTwoButton;

    @ViewInject(R.id.tv_location_info)
    private TextView locationInfoText;
    @ViewInject(R.id.tv_option1)
    CenterTextView option1Text;
    @ViewInject(R.id.tv_option2)
    CenterTextView option2Text;
    @ViewInject(R.id.tv_option3)
    CenterTextView option3Text;

    /**
     * Shared popup for both the county list and the circle list; which list it shows depends on
     * the adapter passed to show.
     */
    private CategoryPopup selectorHelper;

    /**
     * Created on the first tap of the first option and reused after that, so the area list is
     * loaded only once.
     */
    CityPickerHelper expandPopup;
    private BaseListAdapter<CountyEntity> countyAdapter;
    BaseListAdapter<CirclesEntity> circleAdapter;

    private FragmentPagerAdapter pagerAdapter;

    public static int[] tabColors = {R.color.app_c13_blue_tint, R.color.app_c11_orange, R.color.app_c12_peach};

    int currentTab = 0;

    /**
     * Index 0 selects the placeholder entry added first to each list, so by default the county and
     * circle getters return an empty id.
     */
    int countyIndex = 0;
    int circleIndex = 0;
    CategoryEntity category;

    /**
     * Only options 2 and 3 open the popup; any other value does nothing. The current index is
     * passed in so the popup can mark the selection.
     */
    private void loadOptionData(final int option) {
        switch (option) {
            case 2:
                selectorHelper.show(countyAdapter, countyIndex, new CountyPickCallback(this));
                break;
            case 3:
                selectorHelper.show(circleAdapter, circleIndex, new CirclePickCallback(this));
                break;
        }
    }

    /**
     * The id is sent as the "cityid" body parameter; the only caller passes the current city's id.
     */
    private void loadCircles(final String countyId) {
        showDialog(384);

        // The placeholder with an empty id is added before the request, so the list starts with
        // it. It also makes the adapter non-empty, so later taps on the third option open the
        // popup instead of posting again.
        circleAdapter.addItem(new CirclesEntity("", "全部"));

        MyRequestParams requestParams = new MyRequestParams(ApiHelper.buildUrl("v1/app/circles"));
        requestParams.addBodyParameter("cityid", countyId);

        HttpHelper.post(requestParams, new CirclesCallback(this));
    }

    private void refreshLocation() {
        LocationEntity locationEntity = HuhaCityApplication.getInstance().getLocation();
        // An empty address shows a fallback message instead of a blank label.
        if (StringUtils.isEmpty((CharSequence) locationEntity.getAddress())) {
            locationInfoText.setText("无法获取当前位置信息...");
        } else {
            locationInfoText.setText(locationEntity.getAddress());
        }
    }

    /**
     * 弹开菜单监听
     */
    private void initExpandListener() {
        selectTypeView.setExpandItemClickListener(new ExpandItemListener(this));
    }

    private void initAdapters() {
        selectorHelper = new CategoryPopup(context, optionLayout);
        countyAdapter = new CountyAdapter(this, context, R.layout.gridview_item_textview);
        circleAdapter = new CirclesAdapter(this, context, R.layout.gridview_item_textview);
    }

    private void initViewPager() {
        pagerAdapter = new TicketPagerAdapter(this, getSupportFragmentManager());

        // Swiping is disabled, so the page only changes through the radio group.
        viewPager.setScrollable(false);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // With two pages and a limit of 1, both pages stay alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    private void initLabels() {
        setTitle(null);

        optionOneButton.setText(R.string.lingquan_xianliang_pingqiang);
        optionTwoButton.setText(R.string.lingquan_guangzhu_tuisong);
    }

    @Event(R.id.fl_pocket)
    private void minePocket(View view) {
        // Guest users get a dialog instead of the pocket screen.
        if (HuhaCityApplication.getInstance().getUser().isGuset()) {
            showDialog(386);
        } else {
            startActivity(new Intent(context, MinePocketActivity.class));
        }
    }

    @Event({R.id.tv_option1, R.id.tv_option2, R.id.tv_option3})
    private void onOptionEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_option1:
                if (expandPopup == null) {
                    expandPopup = new CityPickerHelper(context, optionLayout);
                    expandPopup.setCallback(new AreaSelectCallback(this));


                    expandPopup.load(HuhaCityApplication.getInstance().getCity().getCityid(), new AreaLoadCallback(this));
                } else {
                    expandPopup.show();
                }
                break;

            case R.id.tv_option2:
                // The county list is built once: the empty-id placeholder, then the city's
                // counties, then an entry with id "0". Example: a city with 3 counties gives 5
                // rows, and countyIndex 4 yields "0".
                if (countyAdapter.isEmpty()) {
                    countyAdapter.addItem(new CountyEntity("", "全部"));

                    CityEntity entity = HuhaCityApplication.getInstance().getCity();
                    countyAdapter.addItems(entity.getCountys());
                    countyAdapter.addItem(new CountyEntity("0", "外地"));
                }

                loadOptionData(2);
                break;

            case R.id.tv_option3:
                if (circleAdapter.isEmpty()) {
                    CityEntity entity = HuhaCityApplication.getInstance().getCity();
                    loadCircles(entity.getCityid());
                } else {
                    loadOptionData(3);
                }
                break;

        }
    }

    @Event(value = R.id.rg_ticket, type = RadioGroup.OnCheckedChangeListener.class)
    private void onRadioGroupCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_option_01:
                viewPager.setCurrentItem(0);
                break;

            case R.id.rb_option_02:
                viewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Starts the location screen with request code 136, which onActivityResult matches to refresh
     * the label.
     */
    @Event(2131165349)
    private void resetLocation(View view) {
        Intent intent = new Intent(context, LocationActivity.class);
        startActivityForResult(intent, 136);
    }

    @Override
    public String getCategoryId() {
        // With no category chosen, this returns an empty id instead of throwing.
        return category != null ? category.getCategoryid() : "";
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initLabels();

        initExpandListener();

        refreshLocation();

        initViewPager();

        // Adapters and the popup are created after the pager, so getCountyId and getCircleId need
        // these fields to be set before a page reads them.
        initAdapters();

        // TicketIdleHandler is run only when the main looper's queue has no pending messages, so
        // its work does not hold up the first layout.
        Looper.myQueue().addIdleHandler(new TicketIdleHandler(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // Passing the toolbar as the root attaches the inflated radio group as a child of the
        // toolbar.
        getLayoutInflater().inflate(R.layout.layout_topbar_radiogroup, toolbar);
    }

    @Override
    public String getCountyId() {
        // An empty adapter means the list was never opened, which yields "". Otherwise the stored
        // index picks the row, so index 0 also gives "" from the placeholder.
        return countyAdapter.isEmpty() ? "" : countyAdapter.getItem(countyIndex).getCountyid();
    }

    protected void notifyCurrentFragment(final Bundle bundle) {
        // On a FragmentPagerAdapter, instantiateItem returns the fragment already attached for
        // that position when one exists, so this reaches the live page instead of a new one.
        Object o = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

        // Pages that are not LazyFragment are skipped.
        if (o instanceof LazyFragment) {
            ((LazyFragment) o).refresh(bundle);
        }
    }

    @Override
    public String getCircleId() {
        // Same rule as getCountyId: empty until the circle list has been requested, and the
        // placeholder at index 0 gives "".
        return circleAdapter.isEmpty() ? "" : circleAdapter.getItem(circleIndex).getCircleid();
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public View getPocketIcon() {
        return pocketIcon;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 136:
                // A cancelled location screen leaves the label as it was.
                if (resultCode == RESULT_OK) {
                    refreshLocation();
                }
                break;

            default:
                // Other request codes go to the base activity.
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A null bundle asks the newly shown page to refresh with the current filters.
        notifyCurrentFragment(null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        return;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        return;
    }
}
