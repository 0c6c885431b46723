/*
 * Hosts a group's card form and submits it to the server. readIntentExtras requires "_type" and
 * "key_aggid", while "key_productid" is optional. The type picks an activity card fragment or a
 * group-buy card fragment, along with a matching title. The fragment reaches this activity through
 * TeamCardHost, reading getProductId and calling submitCard. submitCard builds one POST to
 * "v1/app/addaggcard", cancelling any earlier request still in flight. The toolbar also gets a
 * text button whose clicks go to TeamCardClickListener.
 */
package com.galrania.huhacity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.galrania.framework.util.DensityUtils;
import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseCardFragment;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.LoadingDialog;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_team_card)
public class TeamCardActivity extends ToolBarActivity implements TeamCardHost
{
    /**
     * Compared against a fixed label in onInitialize to choose the fragment.
     */
    private String type;
    private String groupId;
    private String productId;
    private Callback.Cancelable requestCallback;

    /**
     * 读取外部传入的参数信息
     * @return 当前数据是否满足业务逻辑
     */
    private boolean readIntentExtras()
    {
        Intent intent = super.getIntent();
        // Both required keys must be present for any field to be read; when either is missing, all
        // three fields stay null.
        boolean isOk = intent.hasExtra("_type")
                && intent.hasExtra("key_aggid");
        if (isOk)
        {
            type = intent.getStringExtra("_type");
            groupId = intent.getStringExtra("key_aggid");
            productId = intent.getStringExtra("key_productid");
        }
        return isOk;
    }

    @Override
    public String getProductId()
    {
        return productId;
    }

    @Override
    protected void onInitialize(@Nullable Bundle savedInstanceState)
    {
        if (!readIntentExtras())
        {
            ToastUtils.showToast(context, R.string.args_illeage);
            finish();
        }
        //显示聚团相关名片
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BaseCardFragment<TeamCardHost> cardFragment;
        // Only an exact match picks the activity card. Any other value, including null, gets the
        // group-buy card.
        if ("聚活动".equals(type))
        {
            cardFragment = new ActivityCardFragment();
            setTitle(String.format(getString(R.string.team_card_with_), getString(R.string.team_ju_huodon)));
        } else
        {
            cardFragment = new GroupBuyCardFragment();
            setTitle(String.format(getString(R.string.team_card_with_), getString(R.string.team_ju_tuangou)));
        }
        // replace keeps at most one card fragment in the container.
        ft.replace(R.id.container, cardFragment);
        ft.commit();
    }


    @Override
    public void onSetupToolbar(Toolbar toolbar)
    {
        // Adds the text item before calling super, with a 2dp gap between its icon and text.
        TextView textView = addMenuTextView(context, getMenuLayout(toolbar),
                getResources().getDrawable(R.drawable.ic_no_card), ToolBarActivity.MenuGravity.TOP, getString(R.string.without_card));
        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 2));
        textView.setOnClickListener(new TeamCardClickListener(this));
        super.onSetupToolbar(toolbar);
    }

    /**
     * The flags are strings. For example, priceOrNot "1" with finalPrice "99" sends finalprice=99,
     * while "0" sends only hasfinalprice. isLongTerm "0" also sends whichever of the start time,
     * end time and times are non-empty. Empty optional fields are left out of the request.
     */
    @Override
    public void submitCard(boolean isNeed, String priceOrNot, String finalPrice, String isLongTerm, String globalStartTime, String globalEndTime, String times, String contact, String regionCode, String address, String phone, String telephone, String otherContactPhone, String headerPhone, String otherPhone)
    {
        // The dialog is shown before the request starts and is handed to the callback.
        LoadingDialog dialog = LoadingDialog.show(context,null,"生成聚团名片中～");
        // Cancels an unfinished earlier submit so that only one is in flight.
        if (requestCallback != null && !requestCallback.isCancelled())
        {
            requestCallback.cancel();
        }
        String APi_URL = ApiHelper.getApiUrl("v1/app/addaggcard");
        HttpHelper.MyRequestParams entity = new HttpHelper.MyRequestParams(APi_URL);
        entity.addBodyParameter("aggid", groupId);
        entity.addBodyParameter("userid", HuhaCityApplication.getInstance().getCurrentUser().getUserid());
        if (isNeed)//需要名片
        {
            entity.addBodyParameter("isneed", "1");
            entity.addBodyParameter("hasfinalprice", priceOrNot);
            if ("1".equals(priceOrNot) && !StringUtils.isEmpty((CharSequence) finalPrice))
            {
                entity.addBodyParameter("finalprice", finalPrice);
            }
            entity.addBodyParameter("islongtermvalidate", isLongTerm);
            if ("0".equals(isLongTerm))//非长期有效
            {
                if (!StringUtils.isEmpty((CharSequence) globalStartTime))
                {
                    entity.addBodyParameter("aggbegtime", globalStartTime);
                }
                if (!StringUtils.isEmpty((CharSequence) globalEndTime))
                {
                    entity.addBodyParameter("aggendtime", globalEndTime);
                }
                if (!StringUtils.isEmpty((CharSequence) times))
                {
                    entity.addBodyParameter("aggtime", times);
                }
            }
            if (!StringUtils.isEmpty((CharSequence) contact))
            {
                entity.addBodyParameter("customname", contact);
            }
            if (!StringUtils.isEmpty((CharSequence) regionCode))
            {
                entity.addBodyParameter("customareaid", regionCode);
            }
            if (!StringUtils.isEmpty((CharSequence) address))
            {
                entity.addBodyParameter("customaddress", address);
            }
            if (!StringUtils.isEmpty((CharSequence) phone))
            {
                entity.addBodyParameter("custommobilephone", phone);
            }
            if (!StringUtils.isEmpty((CharSequence) telephone))
            {
                entity.addBodyParameter("customtelephone", telephone);
            }
            if (!StringUtils.isEmpty((CharSequence) otherContactPhone))
            {
                entity.addBodyParameter("customotherphone", otherContactPhone);
            }
            if (!StringUtils.isEmpty((CharSequence) headerPhone))
            {
                entity.addBodyParameter("headerphone", headerPhone);
            }
            if (!TextUtils.isEmpty(otherPhone))
            {
                entity.addBodyParameter("otherphone", otherPhone);
            }
            requestCallback = HttpHelper.post(entity, new ProductSubmitCallback(this, dialog));
        } else//不需要
        {
            // When no card is needed, only aggid, userid and isneed=0 are sent.
            entity.addBodyParameter("isneed", "0");
            requestCallback = HttpHelper.post(entity, new ProductSubmitCallback(this, dialog));
        }
    }


    @Override
    protected void onDestroy()
    {
        // Cancels the request and drops the reference so that the callback is not left pending.
        if (requestCallback!=null)
        {
            requestCallback.cancel();
            requestCallback = null;
        }
        super.onDestroy();
    }
}
