/*
 * This fragment shows a city picker. One ListView switches between a grouped list of provinces,
 * with tappable city tags and a location header, and a flat list of search results. User actions
 * (text input, filter radio buttons, blade letters, taps) are passed to the presenter's view
 * listener. The presenter calls back into the display and visibility methods. init must build the
 * views before it creates and starts the presenter, because the presenter's callbacks write into
 * those views. A chosen city leaves the fragment through doDelivery.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.LocationActivity;
import com.galrania.huhacity.ui.enums.CityType;
import com.galrania.huhacity.ui.fragment.city.CityPresenter;
import com.galrania.huhacity.ui.interfaces.CityContract;
import com.galrania.huhacity.widgets.BladeView;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.OnItemClickCallback;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;

import java.util.List;

public class CityFragment extends BaseFragment<CityActivity> implements RadioGroup.OnCheckedChangeListener, CityContract.View
{
    /**
     * This is set in init or through setPresenter. Most listeners dereference it without a null
     * check, so they must not fire before init.
     */
    CityContract.Presenter   mCityPresenter;

    @Bind(R.id.listview)
    ListView                 mShowDataList;
    /**
     * Inflated once and shared across adapter swaps. It is removed for search results and re-added
     * for the province list.
     */
    private View             mHeaderView;
    private QuickAdapter<AreaEntity> mNormalAdapter;
    private TextView mTvCurrentGPSCity;
    private TextView mTvLocation;
    @Bind(R.id.all_country_blade)
    BladeView mLetter;
    private QuickAdapter<CityEntity> mSearchResultAdapter;
    @Bind(R.id.search_city)
    EditText mEtSearchCity;
    @Bind(R.id.iv_back)
    View             mBackView;

    @Bind(R.id.rb_city_sort_group)
    RadioGroup       mRadioGroup;

    @Bind(R.id.rb_all)
    RadioButton      mRbAll;

    @Bind(R.id.rb_foreign)
    RadioButton      mRbForeign;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_city;
    }

    public static CityFragment newInstance() {
        CityFragment fragment = new CityFragment();
        return fragment;
    }

    /**
     * The header is added here, before any adapter is set, and the header's listeners are wired
     * up.
     */
    private void prepareView() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // scale returns pixels, so the unit must be COMPLEX_UNIT_PX or the size would be
        // scaled a second time.
        mRbAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(36, true, true));
        mRbForeign.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(36, true, true));

        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_header, mShowDataList, false);
        mShowDataList.addHeaderView(mHeaderView, null, false);
        mTvCurrentGPSCity = (TextView) mHeaderView.findViewById(R.id.tv_current_city);
        mTvCurrentGPSCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current-city header entry selects whatever default city the
                // presenter holds at that moment.
                mCityPresenter.getViewListener().doSelectCity(mCityPresenter.getDefaultCity());
            }
        });
        mTvLocation = (TextView) mHeaderView.findViewById(R.id.tv_location);
        mHeaderView.findViewById(R.id.tv_reLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is matched in onActivityResult.
                startActivityForResult(new Intent(mContext, LocationActivity.class), 0);
            }
        });

        mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                // This is the only listener that checks both the presenter and its view listener
                // for null. A blade tap before init is ignored.
                if(mCityPresenter != null) {
                    CityContract.ViewClickListener listener = mCityPresenter.getViewListener();
                    if(listener != null){
                        listener.doBladeSelect(letter);
                    }
                }
            }
        });

        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any checked id other than rb_all counts as foreign. For example, with rb_foreign
                // checked, typing "b" searches "b" with FORIGEN.
                CityType type = mRadioGroup.getCheckedRadioButtonId() == R.id.rb_all? CityType.ALL: CityType.FORIGEN;
                mCityPresenter.getViewListener().doSearchCityWithKey(s, type);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtSearchCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The current text goes along with each focus change, so the presenter can tell an
                // empty box from one that still holds a query.
                mCityPresenter.getViewListener().doSearchViewFocusChange(hasFocus, mEtSearchCity.getText().toString());
            }
        });
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(int position) {
        ListView listView = (ListView) mShowDataList;
        CityEntity entity = (CityEntity) listView.getAdapter().getItem(position);
        mCityPresenter.getViewListener().doSelectCity(entity);
    }

    @Override
    public void displayCityList(final List<AreaEntity> areas) {
        // The adapter is built once and afterwards only refilled. Each row is a province title
        // over a flow layout of city tags.
        if(mNormalAdapter == null) {
            mNormalAdapter = new QuickAdapter<AreaEntity>(mContext, R.layout.listview_item_city) {
                @Override
                protected void convert(AdapterViewHolder holder, AreaEntity item) {
                    TextView tvTitle = (TextView) holder.getView(R.id.tv_province);
                    // A "#" pinyin key marks the hot-city group, which gets the hot-city icon.
                    // Every other row is cleared to no icon, so a reused row does not keep the
                    // icon.
                    if(item.getProvincepinyin().equals("#")) {
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hotcity, 0, 0, 0);
                    } else {
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    tvTitle.setText(item.getProvincename());
                    final AdapterFlowLayout flowLayout = (AdapterFlowLayout) holder.getView(R.id.citys);
                    flowLayout.setItemBackgroundColors(0);
                    flowLayout.setAdapter(new ListTagAdapter<CityEntity>(item.getCitys()) {

                        @Override
                        public View getView(ViewGroup parent, int position, CityEntity item) {
                            View v = LayoutInflater.from(context).inflate(R.layout.layout_hot_city_item, parent, false);
                            TextView textView = (TextView) v.findViewById(R.id.tv_city_display);
                            String cityname = item.getCityname();
                            // Names longer than six characters get a 12sp text size. A
                            // seven-character name shrinks, and a six-character name keeps the
                            // layout's size.
                            if(cityname.length() > 6) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            }
                            textView.setText(cityname);
                            return v;
                        }
                    });

                    flowLayout.setOnItemClickCallback(new OnItemClickCallback(){
                        @Override
                        public void onItemClick(View itemView, int position, Object item) {
                            onCityChosen(itemView, position, (CityEntity) item);
                        }

                        public void onCityChosen(View v, int position, CityEntity item){
                            // The city is read again from the flow layout's adapter by position,
                            // and the item argument is ignored.
                            CityEntity cityEntity = (CityEntity) flowLayout.getAdapter().getItem(position);
                            mCityPresenter.getViewListener().doSelectCity(cityEntity);
                        }
                    });
                }

                // Rows are not selectable; clicks are handled by the city tags inside each row.
                @Override
                public boolean isEnabled(int position) {
                    return false;
                }
            };
        }
        // The data is refreshed even when the list view is missing. The adapter swap below is
        // skipped when the list is missing or the adapter is already attached.
        mNormalAdapter.replaceAll(areas);
        if(mShowDataList == null) return;
        ListAdapter listAdapter = mShowDataList.getAdapter();
        if(listAdapter == mNormalAdapter) return;
        // The adapter is detached so the header can be re-added while none is set, which older
        // ListView versions require. Search mode removes the header, so it is only added back when
        // the count is zero.
        mShowDataList.setAdapter(null);
        // Province rows carry their own separation, so the divider is zero here. Search mode sets
        // it to one scaled pixel.
        mShowDataList.setDividerHeight(0);
        if(mShowDataList.getHeaderViewsCount() == 0) {
            mShowDataList.addHeaderView(mHeaderView, null, false);
        }
        mShowDataList.setAdapter(mNormalAdapter);
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        prepareView();
        // The presenter is created after prepareView, because start may call display methods that
        // fill the header and list.
        mCityPresenter = new CityPresenter(mContext, this, repository);
        mCityPresenter.start();
    }

    @Override
    public void displaySearchResult(List<CityEntity> cities) {
        if(mSearchResultAdapter == null) {
            mSearchResultAdapter = new QuickAdapter<CityEntity>(mContext, R.layout.layout_city_item_search_result) {
                @Override
                protected void convert(AdapterViewHolder holder, CityEntity item) {
                    // The row height is set on every bind, scaled from 80 units for the current
                    // screen.
                    AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(80, false, true));
                    holder.getConvertView().setLayoutParams(params);
                    holder.setText(R.id.tv_city_display, item.getCityname());
                    String engName = item.getEngname();
                    // When there is no English name, the pinyin fills the second line instead.
                    if(!StringUtils.isEmpty(engName)) {
                        holder.setText(R.id.tv_city_display_english, engName);
                    } else {
                        holder.setText(R.id.tv_city_display_english, item.getCitypinyin());
                    }
                }
            };
        }
        // Search results have no location header. displayCityList puts it back when the province
        // list returns.
        mShowDataList.removeHeaderView(mHeaderView);
        mSearchResultAdapter.replaceAll(cities);
        // The adapter is swapped and the divider set only on the first display after the province
        // list. Later searches only refill the data.
        if(mShowDataList.getAdapter() != mSearchResultAdapter) {
            mShowDataList.setAdapter(null);
            mShowDataList.setAdapter(mSearchResultAdapter);
            mShowDataList.setDividerHeight(AutoLayoutHelper.getInstance().scale(1, false, true));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This uses the same mapping as the search box: rb_all gives ALL, and any other id gives
        // FORIGEN.
        CityType type = checkedId == R.id.rb_all? CityType.ALL: CityType.FORIGEN;
        mCityPresenter.getViewListener().doFilterCityDataWithType(type);
    }

    @Override
    public void showErrorView(Throwable error) {
        // A ServerStatusException gets its own toast. Every other error gets a generic network
        // toast.
        if(error instanceof ServerStatusException) {
            ToastUtils.show(mContext, "服务器请求异常！");
        } else {
            ToastUtils.show(mContext, "网络异常，请检查您的网络！");
        }
        ListAdapter listAdapter = mShowDataList.getAdapter();
        // If the list already shows data, the toast is enough. The retry dialog appears only when
        // there is no adapter or the adapter reports empty.
        if(listAdapter != null && !listAdapter.isEmpty()) {
            return;
        }
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setMessage("加载城市列表失败了~");
        dialogFragment.setPositiveName("重新加载");
        dialogFragment.hideNegative();
        dialogFragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirming retries the load through the presenter. The negative button is hidden
                // and onCancel does nothing.
                mCityPresenter.loadCityData();
            }

            @Override
            public void onCancel() {
            }
        });
        dialogFragment.show(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the LocationActivity started from the header.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The new location is read from the presenter, not from the returned intent.
            String location = mCityPresenter.getCurrentLocation();
            displayLocation(location);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mShowDataList.setSelection(position);
    }

    @Override
    public void showDefaultCity(CityEntity city) {
        // A null city hides the header entry and clears its text. A non-null city only sets the
        // text and does not change visibility.
        if(city != null) {
            mTvCurrentGPSCity.setText(city.getCityname());
        } else {
            mTvCurrentGPSCity.setVisibility(View.GONE);
            mTvCurrentGPSCity.setText(null);
        }
    }

    @Override
    public void hideBackButton(){
        mBackView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingViewVisible(boolean visible){
        if(visible) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void setBladeViewVisible(boolean visible) {
        mLetter.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    @Override
    public void clearSearchText() {
        // The text is only reset when it is non-empty. setText triggers onTextChanged, which would
        // otherwise start an empty search.
        if(!StringUtils.isEmpty(mEtSearchCity.getText())) {
            mEtSearchCity.setText("");
        }
    }

    @Override
    public void displayBladeView(List<String> words) {
        mLetter.setLetter(words);
    }

    @Override
    public void displayLocation(String location) {
        mTvLocation.setText(location);
    }

    @Override
    public void doDelivery(Intent data) {
        // A null intent does nothing. Otherwise the intent becomes the host activity's OK result
        // and the activity finishes.
        if(data != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(CityContract.Presenter presenter) {
        mCityPresenter = presenter;
    }

    @OnClick(R.id.iv_back)
    void back(){
        // This goes through the activity callback's onBackPressed rather than popping this
        // fragment directly.
        getActivityCallback().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The presenter is ended before the views are torn down, so it stops calling into views
        // that are about to be released.
        mCityPresenter.end();
        super.onDestroyView();
    }
}
