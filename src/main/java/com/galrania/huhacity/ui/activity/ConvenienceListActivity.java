/*
 * Shows a paged pull-to-refresh list of convenience entries that can be filtered by three
 * single-choice pickers, a sort mode and a search box. Each refresh path ends in
 * onPullDownToRefresh or onPullUpToRefresh, which call requestDatas. That method reads the
 * selected position of each picker adapter, the sort mode and the search text, and posts one page
 * request. The tag and category pickers are filled from the network on first use, and the area
 * picker from the current city. The shared fields mPage and mPost tie the pull handlers to the
 * request callbacks, and cancelRequest runs before each new post.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.TagEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.tools.SingleChoicePopWindowHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.widgets.CenterTextView;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 优惠便民
 */
@ContentView(R.layout.activity_base_youhui_bianmin)
public class ConvenienceListActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
  /**
   * Page size: sent as num and also used in onFinished to decide whether more pages exist.
   */
  private static final int PAGE_NUM = 10;


  /** 默认按最新排序 */
  private static final int ORDER_TYPE_LAST_TIME = 0;
  /** 按离我最近排序 */
  private static final int ORDER_TYPE_CLOSEST = 1;
  /**
   * Request code that sends the LocationActivity result back to onActivityResult.
   */
  private static final int REQUEST_RESET_LOCATION = 0x88;
  /**
   * Values 1, 2 and 3 pick the picker in showSingleOption and are stored in mType.
   */
  private static final int OPTION_ONE = 1;
  private static final int OPTION_TWO = OPTION_ONE + 1;
  private static final int OPTION_THREE = OPTION_ONE + 2;

  @Bind(R.id.tv_publish) TextView tvPublish;
  @Bind(R.id.tv_location_info) TextView tvLocationInfo;
  @Bind(R.id.tv_reset_location) TextView tvResetLocation;
  @Bind(R.id.refresh_listview) PullToRefreshListView mRefreshView;
  @Bind(R.id.tv_option1) CenterTextView tvOption1;
  @Bind(R.id.tv_option2) CenterTextView tvOption2;
  @Bind(R.id.tv_option3) CenterTextView tvOption3;

  /**
   * Assigned in onCreateOptionsMenu, which must have run before either pull handler reads it.
   */
  private EditText etInput;
  /**分类控件*/
  @Bind(R.id.ll_classify) View vOptionContainer;
  @Bind(R.id.select_view) SelectTypeView mSelectView;


  private QuickAdapter<YouhuiBianminEntity> mAdapter;
  /**
   * Sent as isdistinctrank; it takes the SelectTypeView position directly, so position 0 means
   * newest and 1 means closest.
   */
  private int orderBy = ORDER_TYPE_LAST_TIME;
  /**
   * Zero-based page index, shared by the pull handlers and the callbacks in requestDatas.
   */
  private int mPage = 0;

  private QuickAdapter<TagEntity> mOption1Adapter;
  private QuickAdapter<CategoryEntity> mOption2Adapter;
  private QuickAdapter<CountyEntity> mOption3Adapter;
  private SingleChoicePopWindowHelper mSingleChoicePopHelper;
  /**
   * Selected index in each picker adapter; index 0 is always the "全部" entry, whose empty id sends
   * no filter.
   */
  private int mOption1Pos = 0;
  private int mOption2Pos = 0;
  private int mOption3Pos = 0;
  /**
   * Picker whose popup was shown last, so the shared dismiss listener resets the arrow on the
   * right label.
   */
  private int mType = 1;

  @Override protected void init(Bundle savedInstanceState) {
    initSelectView();
    initRefreshView();
    initOptionView();
    initLocationInfo();
    // The first load waits until the main looper is idle, after the layout is set up. Returning
    // false removes the handler, so this runs once.
    final MessageQueue messageQueue = Looper.myQueue();
    messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
      @Override public boolean queueIdle() {
        mRefreshView.doPullRefreshing(true, 100);
        return false;
      }
    });
  }

  private void initLocationInfo() {
    HuhaApp app = HuhaApp.getmApp();
    LocationEntity lbs = app.getLocationEntity();
    // The fallback message is shown when the app's location has no address.
    if (StringUtils.isEmpty(lbs.getAddress())) {
      tvLocationInfo.setText("无法获取当前位置信息...");
    } else {
      tvLocationInfo.setText(lbs.getAddress());
    }
  }

  private void initSelectView() {
    mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener() {
      @Override public void itemClick(int position) {
        // Picking the current sort mode again does nothing; any other mode triggers a refresh from
        // the first page.
        if (orderBy != position) {
          orderBy = position;
          startRefresh();
        }

      }
    });
  }

  private void initOptionView() {
    // All three pickers share one popup anchored to the filter bar.
    mSingleChoicePopHelper = new SingleChoicePopWindowHelper(mContext, vOptionContainer);
    mSingleChoicePopHelper.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        //设置右边箭头向下;
        switch (mType) {
          case OPTION_ONE:
            tvOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_merchant_category_more_bottom, 0);
            break;
          case OPTION_TWO:
            tvOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_merchant_category_more_bottom, 0);
            break;
          case OPTION_THREE:
            tvOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_merchant_category_more_bottom, 0);
            break;
        }
      }
    });

    // The three adapters start empty; an empty adapter means "not loaded yet" in the
    // onOption*Click checks and "no filter" in requestDatas. Each row is checked when the helper
    // reports its position as the selected one.
    mOption3Adapter = new QuickAdapter<CountyEntity>(this, R.layout.gridview_item_textview) {
      @Override protected void convert(AdapterViewHolder adb, CountyEntity county) {
        adb.setText(R.id.tv_city_display, county.getCountyname());
        adb.setChecked(R.id.tv_city_display, mSingleChoicePopHelper.isItemCheck(adb.getPosition()));
      }
    };
    mOption2Adapter = new QuickAdapter<CategoryEntity>(this, R.layout.gridview_item_textview) {
      @Override protected void convert(AdapterViewHolder adb, CategoryEntity item) {
        adb.setText(R.id.tv_city_display, item.getCategoryname());
        adb.setChecked(R.id.tv_city_display, mSingleChoicePopHelper.isItemCheck(adb.getPosition()));
      }
    };
    mOption1Adapter = new QuickAdapter<TagEntity>(this, R.layout.gridview_item_textview) {
      @Override protected void convert(AdapterViewHolder adb, TagEntity item) {
        adb.setText(R.id.tv_city_display, item.getTagname());
        adb.setChecked(R.id.tv_city_display, mSingleChoicePopHelper.isItemCheck(adb.getPosition()));
      }
    };

  }

  private void initRefreshView() {
    mRefreshView.setPullLoadEnabled(true);
    mRefreshView.setPullRefreshEnabled(true);
    mRefreshView.setOnRefreshListener(this);
    // An empty header view sits above the first entry so that, with header dividers on, a divider
    // appears above it as well; 20 units are scaled to the screen by AutoLayoutHelper.
    mRefreshView.getRefreshableView().addHeaderView(new View(this));
    mRefreshView.getRefreshableView().setHeaderDividersEnabled(true);
    mRefreshView.getRefreshableView().setDividerHeight(AutoLayoutHelper.getInstance().scale(20, true, true));
    mAdapter = new QuickAdapter<YouhuiBianminEntity>(mContext, R.layout.layout_item_youhui_bianmin) {
      @Override protected void convert(AdapterViewHolder adb, final YouhuiBianminEntity entity) {
        BenefitOrConvenienceComponent bocc = (BenefitOrConvenienceComponent) adb.getView();
        bocc.setData(entity);
        // Each entry holds a horizontal RecyclerView. The outer ListView is disabled while the
        // inner list scrolls and enabled again once it is idle.
        bocc.getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            mRefreshView.getRefreshableView().setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
          }

          @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
          }
        });
        bocc.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The detail screen receives the entry id and the convenience type.
            Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
            intent.putExtra("benefit_convenience_id", entity.getDiscountid());
            intent.putExtra("type_benefit_or_convenience", Type.PublishCategoryType.TYPE_CONVENIENCE);
            startActivity(intent);
          }
        });
      }
    };
    mRefreshView.setAdapter(mAdapter);
  }


  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    String searchText = null;
    // Search text is used only while the search field is on screen, so a collapsed search box does
    // not filter.
    if (etInput.isShown()) searchText = etInput.getText().toString();
    // A pull-down always restarts at page 0, which makes handleResult replace the list instead of
    // appending.
    mPage = 0;
    requestDatas(searchText, mPage, null);
  }

  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    String searchText = null;
    if (etInput.isShown()) searchText = etInput.getText().toString();
    // The page is advanced before the request; onError steps it back, so a failed page 2 leaves
    // mPage at 1 and the next pull-up asks for page 2 again.
    mPage++;
    requestDatas(searchText, mPage, null);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    View view = getLayoutInflater().inflate(R.layout.ui_searchview, null);
    etInput = (EditText) view.findViewById(R.id.et_input);
    view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // An empty query does not refresh. clearFocus still runs and, through the focus listener,
        // calls setMarkVisible(false).
        if (!StringUtils.isEmpty(etInput.getText().toString())) startRefresh();
        etInput.clearFocus();
      }
    });
    etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        setMarkVisible(hasFocus);
      }
    });
    etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Only the IME search action is consumed; other editor actions return false so they get
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (!StringUtils.isEmpty(etInput.getText().toString())) startRefresh();
          etInput.clearFocus();
          consumed = true;
        }
        return consumed;
      }
    });
    // The search view is an action view that expands from the toolbar icon.
    menu.add(Menu.NONE, R.id.search, Menu.FIRST, getString(R.string.search))
        .setIcon(R.drawable.ic_search_white).setActionView(view)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    return super.onCreateOptionsMenu(menu);
  }

  @OnClick({R.id.tv_reset_location, R.id.tv_publish, R.id.tv_option1, R.id.tv_option2, R.id.tv_option3}) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_reset_location:
        // The result comes back in onActivityResult under REQUEST_RESET_LOCATION.
        startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_RESET_LOCATION);
        break;
      case R.id.tv_publish:
        startActivity(new Intent(mContext, PublishActivityV3.class));
        break;
      case R.id.tv_option1:
        onOption1Click();
        break;
      case R.id.tv_option2:
        onOption2Click();
        break;
      case R.id.tv_option3:
        onOption3Click();
        break;
    }

  }

  private void onOption1Click() {
    // If the list is empty, requestBianMinTag loads it and opens the popup in its onFinished;
    // otherwise the popup opens straight away.
    if (mOption1Adapter.isEmpty()) {
      requestBianMinTag();
    } else {
      showSingleOption(OPTION_ONE);
    }
  }

  private void onOption2Click() {
    if (mOption2Adapter.isEmpty()) {
      requestBianMinCategory();
    } else {
      showSingleOption(OPTION_TWO);
    }
  }

  private void onOption3Click() {
    // The area list is built from the current city without a network call. If there is no city or
    // no county list, it returns without adding anything, so the next click tries again.
    if (mOption3Adapter.isEmpty()) {
      HuhaApp app = HuhaApp.getmApp();
      CityEntity cityEntity = app.getCurrentCity();
      if (cityEntity == null) {
        AppHelper.openNoCityDialog(this);
        return;
      }
      ArrayList<CountyEntity> countys = cityEntity.getCountys();
      if (countys == null) return;
      // For a city with three counties the list holds five items: "全部" with an empty id (no areaid
      // sent), the counties, and "外地" with id "0" at index 4, which is sent as areaid "0".
      mOption3Adapter.add(new CountyEntity("", "全部"));
      mOption3Adapter.addAll(countys);
      mOption3Adapter.add(new CountyEntity("0", "外地"));
    }
    showSingleOption(OPTION_THREE);
  }

  private void setTopDrawable(CenterTextView v) {
    v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_merchant_item_more_top, 0);
  }

  private void showSingleOption(int option) {
    // Set before the popup shows so that its dismiss listener turns down the arrow on this label.
    mType = option;
    switch (option) {
      case OPTION_ONE:
        // The helper gets the stored index to mark as selected. The callback saves the new index,
        // resets the label for index 0 ("全部") or shows the chosen name, and then refreshes.
        mSingleChoicePopHelper.show(mOption1Adapter, mOption1Pos, new SingleChoicePopWindowHelper.OnItemClickCallBack<TagEntity>() {
          @Override public void onItemClick(int position, TagEntity item) {
            onOptionChosen(position, item);
          }

          public void onOptionChosen(int position, TagEntity item) {
            mOption1Pos = position;
            if (position == 0) {
              tvOption1.setChecked(false);
              tvOption1.setText("信息类型");
            } else {
              tvOption1.setChecked(true);
              tvOption1.setText(item.getTagname());
            }
            startRefresh();
          }
        });
        // The arrow points up while the popup is open; onDismiss points it down again.
        setTopDrawable(tvOption1);
        break;
      case OPTION_TWO:
        mSingleChoicePopHelper.show(mOption2Adapter, mOption2Pos, new SingleChoicePopWindowHelper.OnItemClickCallBack<CategoryEntity>() {
          @Override public void onItemClick(int position, CategoryEntity item) {
            onOptionChosen(position, item);
          }

          public void onOptionChosen(int position, CategoryEntity item) {
            mOption2Pos = position;
            if (position == 0) {
              tvOption2.setChecked(false);
              tvOption2.setText("商家分类");
            } else {
              tvOption2.setChecked(true);
              tvOption2.setText(item.getCategoryname());
            }
            startRefresh();
          }
        });
        setTopDrawable(tvOption2);
        break;
      case OPTION_THREE:
        mSingleChoicePopHelper.show(mOption3Adapter, mOption3Pos, new SingleChoicePopWindowHelper.OnItemClickCallBack<CountyEntity>() {
          @Override public void onItemClick(int position, CountyEntity item) {
            onOptionChosen(position, item);
          }

          public void onOptionChosen(int position, CountyEntity item) {
            mOption3Pos = position;
            if (position == 0) {
              tvOption3.setChecked(false);
              tvOption3.setText("区域");
            } else {
              tvOption3.setChecked(true);
              tvOption3.setText(item.getCountyname());
            }
            startRefresh();
          }
        });
        setTopDrawable(tvOption3);
        break;
    }

  }

  private void startRefresh() {
    // Jumps to the top first, then starts a programmatic pull-down after a 200 ms delay, which
    // goes through onPullDownToRefresh and so resets mPage to 0.
    mRefreshView.getRefreshableView().setSelection(0);
    mRefreshView.doPullRefreshing(true, 200);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_RESET_LOCATION:
        if (resultCode == RESULT_OK) {
          // Re-reads the address from the app location after the picker returns OK; cancelled
          // results leave the label as it is.
          initLocationInfo();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void requestDatas(final String searchText, final int page, final CityEntity cityEntity) {
    HuhaApp app = HuhaApp.getmApp();
    final CityEntity currentCity = app.getCurrentCity();
    // With no current city, it shows the dialog and returns before cancelRequest, so nothing is
    // posted.
    if(currentCity==null){
      AppHelper.openNoCityDialog(this);
      return;
    }
    cancelRequest();
    UserEntity user = app.getUserEntity();
    String tagid = null;
    // A filter id is read only from a loaded adapter, using the stored index; the "全部" entries
    // carry empty ids and are dropped by the isEmpty checks below.
    if (!mOption1Adapter.isEmpty()) tagid = mOption1Adapter.getItem(mOption1Pos).getTagid();
    String categoryid = null;
    if (!mOption2Adapter.isEmpty()) categoryid = mOption2Adapter.getItem(mOption2Pos).getCategoryid();
    String areaid = null;
    if (!mOption3Adapter.isEmpty()) areaid = mOption3Adapter.getItem(mOption3Pos).getCountyid();
    MyRequestParams params = new MyRequestParams(AppHelper.buildUrl("v3/app/getdayinfs"));
    // A city passed in takes precedence; with null, the app's current city is used.
    if (cityEntity != null) params.addBodyParameter("cityid", cityEntity.getCityid());
    else params.addBodyParameter("cityid", currentCity.getCityid());
    // Guest users are sent without a userid.
    if (!user.isGuest()) params.addBodyParameter("userid", user.getUserid());
    params.addBodyParameter("isdistinctrank", String.valueOf(orderBy));
    LocationEntity mLocationEntity = app.getLocationEntity();
    // Coordinates are sent only for a valid location, which the closest-first ordering depends on.
    if (mLocationEntity.isValid()) {
      params.addBodyParameter("longitude", String.valueOf(mLocationEntity.getLongitude()));
      params.addBodyParameter("latitude", String.valueOf(mLocationEntity.getLatitude()));
    }
    if (!StringUtils.isEmpty(tagid)) params.addBodyParameter("tagid", tagid);
    if (!StringUtils.isEmpty(categoryid)) params.addBodyParameter("categoryid", categoryid);
    if (!StringUtils.isEmpty(areaid)) params.addBodyParameter("areaid", areaid);
    if (!StringUtils.isEmpty(searchText)) params.addBodyParameter("searchtext", searchText);
    params.addBodyParameter("type", "2");
    params.addBodyParameter("page", String.valueOf(page));
    params.addBodyParameter("num", String.valueOf(PAGE_NUM));
    mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<YouhuiBianminEntity>>>() {
      @Override public void onSuccess(BaseType<ArrayList<YouhuiBianminEntity>> object) {
        handleResult(object);
      }

      public void handleResult(BaseType<ArrayList<YouhuiBianminEntity>> object) {
        if (object != null) {
          ArrayList<YouhuiBianminEntity> list = object.getObject();
          // This branch reads the field mPage, not the page argument, so the page index at
          // callback time decides between replace and append.
          if (mPage == 0) {
            if (object.isNotFound()) {
              ToastUtils.show(mContext, "未找到相关便民信息~");
            }
            mAdapter.replaceAll(list);
          } else {
            if (object.isNotFound()) {
              ToastUtils.show(mContext, "没有更多数据了~");
            }
            mAdapter.addAll(list);
          }
        }
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        // Undoes the increment from onPullUpToRefresh. From page 0 this yields -1, which
        // onFinished still treats as a pull-down.
        mPage--;
        ToastUtils.show(mContext, "加载数据失败了！");
      }

      @Override public void onCancelled(CancelledException cex) {

      }

      @Override public void onFinished() {
        // Any mPage of 0 or below completes the pull-down indicator; higher values complete the
        // pull-up indicator.
        if (mPage <= 0) {
          mRefreshView.onPullDownRefreshComplete();
        } else {
          mRefreshView.onPullUpRefreshComplete();
        }
        // More data is assumed while every page so far came back full: at mPage 1, total is 20, so
        // 17 loaded items turn load-more off. At mPage -1, total is 0, so it stays on.
        int total = (mPage + 1) * PAGE_NUM;
        mRefreshView.setHasMoreData(mAdapter.getCount() >= total);
        cancelRequest();
      }
    });
  }

  /**
   * 请求优惠便民标签
   */
  private void requestBianMinTag() {
    // The tag request cancels a list request that is still running, because both use mPost.
    cancelRequest();
    showProgressDialog();
    // "全部" is added before the request, so index 0 is the reset choice whatever the server
    // returns. If the request fails, only this entry remains, and since the adapter is no longer
    // empty later clicks open the popup without requesting again.
    mOption1Adapter.add(new TagEntity("", "全部"));
    String url = AppHelper.buildUrl("v1/app/inftages");
    MyRequestParams params = new MyRequestParams(url);
    mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<TagEntity>>>() {
      @Override public void onSuccess(BaseType<ArrayList<TagEntity>> object) {
        handleResult(object);
      }

      public void handleResult(BaseType<ArrayList<TagEntity>> object) {
        ArrayList<TagEntity> list = object.getObject();
        if (!CollectionUtils.isEmpty(list)) mOption1Adapter.addAll(list);
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        ToastUtils.show(mContext, "加载信息类型列表失败了~");
      }

      @Override public void onCancelled(CancelledException cex) {

      }

      @Override public void onFinished() {
        dismissProgressDialog();
        // The popup opens when the request ends, whether it succeeded or failed.
        showSingleOption(OPTION_ONE);
      }

    });
  }

  /**
   * 请求商家分类
   */
  private void requestBianMinCategory() {
    HuhaApp app = HuhaApp.getmApp();
    CityEntity cityEntity = app.getCurrentCity();
    if (cityEntity == null) {
      AppHelper.openNoCityDialog(this);
      return;
    }
    cancelRequest();
    showProgressDialog();
    // Added only once a city is known, so without a city the adapter stays empty and a later
    // click requests again.
    mOption2Adapter.add(new CategoryEntity("", "全部"));
    String url = AppHelper.buildUrl("v1/app/infcategorys");
    MyRequestParams params = new MyRequestParams(url);
    if(cityEntity==null){
      AppHelper.openNoCityDialog(this);
    }else {
      // Categories are loaded for the current city only.
      params.addBodyParameter("cityid", cityEntity.getCityid());
      mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<CategoryEntity>>>() {
        @Override public void onSuccess(BaseType<ArrayList<CategoryEntity>> object) {
          handleResult(object);
        }

        public void handleResult(BaseType<ArrayList<CategoryEntity>> object) {
          ArrayList<CategoryEntity> list = object.getObject();
          if (!CollectionUtils.isEmpty(list)) mOption2Adapter.addAll(list);
        }

        @Override public void onError(Throwable ex, boolean isOnCallback) {
          ToastUtils.show(mContext, "加载商家分类列表失败了~");
        }

        @Override public void onCancelled(CancelledException cex) {

        }

        @Override public void onFinished() {
          dismissProgressDialog();
          // As with tags, the popup opens on both success and failure.
          showSingleOption(OPTION_TWO);
        }

      });
    }
  }

}
