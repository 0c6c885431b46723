package com.galrania.huhacity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.galrania.framework.app.AppInfoUtils;
import com.galrania.framework.util.CollectionUtils;
import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.callback.TabSwitcher;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.MessageEntity;
import com.galrania.huhacity.entities.TabFragmentEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.receiver.NewMessageManager;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.AppManager;
import com.galrania.huhacity.tools.PrefsUtils;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.MyCallback;
import com.galrania.huhacity.ui.MyFragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_container)
public class TabContainerActivity extends BaseActivity implements TabSwitcher {
    protected final static String TAG = TabContainerActivity.class.getSimpleName();
    @ViewInject(android.R.id.tabhost)
    private MyFragmentTabHost tabHost;
    private List<TabFragmentEntity> tabs;
    private long lastBackPressTime = 0;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        tabs = new ArrayList<TabFragmentEntity>();
        tabs.add(new TabFragmentEntity(context, R.string.home,
                R.drawable.selector_tab_home, HomeFragment.class, new Bundle()));
        tabs.add(new TabFragmentEntity(context, R.string.category,
                R.drawable.selector_tab_category, CategoryFragment.class, new Bundle()));
        tabs.add(new TabFragmentEntity(context, R.string.team,
                R.drawable.selector_tab_team, TeamFragment.class, new Bundle()));
        tabs.add(new TabFragmentEntity(context, R.string.mine,
                R.drawable.selector_tab_mine, MineFragment.class, new Bundle()));
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);

        TabHost.TabSpec tabSpec = null;
        for (TabFragmentEntity entity : tabs) {
            tabSpec = tabHost.newTabSpec(getString(entity.nameRes)).setIndicator(entity.tabView);
            tabHost.addTab(tabSpec, entity.clazz, entity.arg);
        }
        int unreadCount = 0;
        try {
            unreadCount = MessageEntity.getUnReadMsg(DBHelper.getInstance());
        } catch (Exception e) {
        }
        pointCount = unreadCount + HuhaCityApplication.getInstance().getNewMessageCount();
        setTeamPoint(pointCount);
        messageManager.register(context);
        // 当应用程序进入空闲时，请求定位
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                requestPoints();
                requestLocateCity(null);
                return false;
            }
        });
    }

    /**
     * 通过当前定位到的位置解析城市
     */
    private void requestLocateCity(LocationEntity location) {
        MyRequestParams params = new MyRequestParams(String.format("http://www.server.example/tttc/%s",
                "v1/entry/geocoder"));
        // 判断定位是否成功
        if (null != location && location.isValid()) {
            logger.debug(" requestLocateCity by GPS");
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
        } else {
            logger.debug(" requestLocateCity by ip");
        }
        HttpHelper.post(params, new MyCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject root, JSONObject body) {
                if (body.has("code")) {
                    int code = body.optInt("code");
                    if (code == 1) {
                        JSONObject obj = body.optJSONObject("city");
                        CityEntity located = new CityEntity();
                        located.setCityid(obj.optString("cityid"));
                        located.setCityname(obj.optString("cityname"));
                        located.setSortchar(obj.optString("sortchar"));
                        located.setPy(obj.optString("py"));
                        located.setProvincename(obj.optString("provincename"));
                        located.setSortkey(obj.optString("sortkey"));
                        located.setTitle(obj.optString("title"));
                        located.setCodeposition(obj.optString("codeposition"));

                        // save CityEntity to database
                        try {
                            DBHelper.getInstance().saveOrUpdate(located);
                        } catch (DbException e) {
                        }
                        city = located;

                        PrefsUtils.put(context, "recent_city", located.getCityid());
                        // update currentCity
                        HuhaCityApplication.getInstance().setCity(located);
                    }
                }
            }
        });
    }

    /**
     * Get the points of the sessions
     */
    final void requestPoints() {
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/homepointnum"));
        UserEntity user = HuhaCityApplication.getInstance().getUser();
        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
            params.addBodyParameter("version", String.valueOf(AppInfoUtils.getVersionCode(context)));
            HttpHelper.post(params, new MyCallback<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject root, JSONObject body) {
                    if (body.has("pointnums")) {
                        JSONArray pointnums = body.optJSONArray("pointnums");
                        int totalCount = 0;
                        for (int i = 0; i < pointnums.length(); i++) {
                            JSONObject json = pointnums.optJSONObject(i);
                            if (json != null) {
                                totalCount += json.optInt("num");
                            }
                        }
                        if (totalCount > 0) {
                            HuhaCityApplication.getInstance().setNewMessageCount(totalCount);
                            setTeamPoint(totalCount);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the point on the team tab
     */
    private void setTeamPoint(int totalCount) {
        tabs.get(2).tabView.findViewById(R.id.tv_point).setVisibility(
                totalCount <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * refresh specified tab
     */
    final void refreshTab(int index, Bundle bundle) {
        TabFragment tabFragment = (TabFragment) getSupportFragmentManager().findFragmentByTag(getString(tabs.get(index).nameRes));
        if (null != tabFragment) {
            tabFragment.refresh(bundle);
        }
    }

    public Bundle getCategoryArg() {
        return tabs.get(1).arg;
    }

    public void setCategoryArg(Bundle arg) {
        tabs.get(1).arg = arg;
    }

    public void setMinePoint(int totalCount) {
        tabs.get(3).tabView.findViewById(R.id.tv_point).setVisibility(
                totalCount <= 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void switchTab(int index, Bundle args) {
        if (index < 0 || index >= tabs.size()) {
            return;
        } else {
            tabs.get(index).arg.clear();
            if (null != args) {
                tabs.get(index).arg.putAll(args);
            }
            tabHost.setCurrentTab(index);
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };
    private NewMessageManager messageManager = new NewMessageManager() {
        public void onReceive(String category, int count) {
            int unreadCount = 0;
            try {
                unreadCount = MessageEntity.getUnReadMsg(DBHelper.getInstance());
            } catch (Exception e) {
            }
            pointCount = unreadCount + HuhaCityApplication.getInstance().getNewMessageCount();
            // 更新未读消息数
            setTeamPoint(pointCount);
        }
    };
    int pointCount;
    CityEntity city;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 404:
                if (RESULT_OK == resultCode) {
                    String cityId = data.getStringExtra("city_id");
                    CityEntity tmp = null;
                    try {
                        tmp = CityEntity
                                .query(DBHelper.getInstance(),
                                        cityId);
                    } catch (DbException e) {
                    }
                    if (null != tmp) {
                        if (null == city) {
                            PrefsUtils.put(context, "recent_city",
                                    cityId);
                            HuhaCityApplication.getInstance().setCity(tmp);
                            refreshTab(0, new Bundle());
                        } else if (!StringUtils.isEqual(tmp.getCityid(), city.getCityid())) {
                            showDialog(256);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 256:
                AlertBuilder builder = new AlertBuilder(context);
                builder.setMessage("是否切换到GPS定位的" + city.getCityname());
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // 切换到定位的城市并刷新数据
                        HuhaCityApplication.getInstance().setCity(city);
                        refreshTab(0, new Bundle());
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // 消息内容取决于定位的城市,关闭后移除以便重新创建
                        removeDialog(256);
                    }
                });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
                serviceConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != messageManager) {
            messageManager.unregister();
            messageManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show(context, R.string.reclick_back_key_exit);
                } else {
                    AppManager.getInstance().exitApp(context);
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
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof TabFragment) {
                    ((TabFragment) fragment).onNewIntent();
                }
            }
        }
    }
}
