/*
 * Hosts one of two card-filling fragments and posts the finished team card to the
 * v1/app/addaggcard endpoint. init reads the intent extras, picks the fragment and title from the
 * _type extra, and places the fragment in R.id.container. The fragment talks back through
 * SubmitTeamCardListener: it reads getProductId and calls submitCard with the form values. A
 * toolbar "without card" action calls submitCard with isNeed false and every field null. After a
 * successful post, a dialog either opens MineTeamActivity and closes TeamDetailActivity, or
 * returns RESULT_OK to the caller.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.SubmitTeamCardListener;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SFProgressDialog;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.fragment.TeamCardActivityFragment;
import com.galrania.huhacity.ui.fragment.TeamCardProductFragment;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * Description： 团购或活动卡片操作的封装。
 */
@ContentView(R.layout.activity_team_card)
public class TeamCardActivity extends ToolBarActivity implements SubmitTeamCardListener
{

    /**
     * Filled only by checkArgs: cardType picks the fragment, aggid goes into every submit request,
     * and productid is passed on to the fragment through getProductId.
     */
    private String cardType;
    private String aggid;
    private String productid;

    /**
     * Validates the extras, then shows the fragment that matches the card type and sets the
     * matching title.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState)
    {
        if (!checkArgs())
        {
            ToastUtils.showToast(mContext, R.string.args_illeage);
            finish();
        }

        // replace leaves only one card fragment in the container, so the activity fragment and the
        // product fragment never stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment<SubmitTeamCardListener> fragment = null;
        // Putting the constant first keeps a null type from throwing. Any value other than this
        // literal, null included, gets the product fragment.
        if ("聚活动".equals(cardType))
        {
            fragment = new TeamCardActivityFragment();
            setTitle(String.format(getString(R.string.team_card_with_), getString(R.string.team_ju_huodon)));
        } else
        {
            fragment = new TeamCardProductFragment();
            setTitle(String.format(getString(R.string.team_card_with_), getString(R.string.team_ju_tuangou)));
        }
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Returns true only when both _type and key_aggid are present. key_productid is optional, so
     * productid can stay null. The fields are set only in the valid case.
     */
    private boolean checkArgs()
    {
        boolean valide = false;
        Intent intent = getIntent();
        if (intent.hasExtra("_type") && intent.hasExtra("key_aggid"))
        {
            valide = true;
            cardType = intent.getStringExtra("_type");
            aggid = intent.getStringExtra("key_aggid");
            productid = intent.getStringExtra("key_productid");
        }
        return valide;
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar)
    {
        // Adds a custom text menu with an icon above the label. The 2dp gap between icon and text
        // is converted to pixels for the current density.
        TextView tvNoCard = generateCustomMenu(mContext, generateCustomMenuContainer(toolbar),
                getResources().getDrawable(R.drawable.ic_no_card), MenuGravity.TOP, getString(R.string.without_card));
        tvNoCard.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 2));
        tvNoCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Asks the user to confirm skipping the card. The positive button confirms the
                // skip. The negative button ("go fill") does nothing, so the user stays on the
                // form.
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setMessage(getString(R.string.tip_fill_in_team_card));
                dialog.setImportantGravity(AlertDialogFragment.ImportantGravity.LEFT);
                dialog.setPositiveName(getString(R.string.msg_unnessary));
                dialog.setNegativeName(getString(R.string.goto_fill));
                dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        // Skip path: with isNeed false, submitCard sends only aggid, userid and
                        // isneed=0 and ignores every other argument, so the nulls are never read.
                        submitCard(false, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                    }

                    @Override
                    public void onCancel()
                    {

                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        });
        super.onCreateCustomToolBar(toolbar);
    }

    /**
     * Called by the fragment, or by the skip dialog above. It builds the form body from the
     * arguments and posts it. Results are handled in the callback below.
     */
    @Override
    public void submitCard(boolean isNeed, String hasFinalPrice, String finalPrice, String islongtermvalidate,
                           String aggbegtime, String aggendtime, String aggtime,
                           String customname, String customareaid, String customaddress, String custommobilephone, String customtelephone, String customotherphone,
                           String headerPhone, String otherPhone)
    {
        // Shown before the request starts and dismissed in onFinished, which xUtils runs after
        // success, error or cancellation alike.
        final SFProgressDialog dialog = SFProgressDialog.show(mContext, null, getString(R.string.team_card_generating));

        cancelRequest();
        HttpHelper.MyRequestParams entity = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/addaggcard"));
        entity.addBodyParameter("aggid", aggid);
        entity.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        //判断是否填写过卡片
        if (!isNeed)
        {
            entity.addBodyParameter("isneed", "0");//,//是否必须填写卡片（v1）0：不需要，1：需要，以下字段均为选填
        } else
        {
            entity.addBodyParameter("isneed", "1");
            entity.addBodyParameter("hasfinalprice", hasFinalPrice);//,//是否有最终价格（v1）0：没有，1：有
            // The price is sent only when hasFinalPrice is exactly "1" and the price is not empty.
            // For example, hasFinalPrice "0" with finalPrice "99" sends no finalprice key.
            if ("1".equals(hasFinalPrice) && !StringUtils.isEmpty(finalPrice))
            {
                entity.addBodyParameter("finalprice", finalPrice);//,//最终价格（v1）
            }

            entity.addBodyParameter("islongtermvalidate", islongtermvalidate);//,//活动是否长期有效（v1）0：否，1：是

            //非长期有效情况下需要填写活动开始时间、结束时间
            if ("0".equals(islongtermvalidate))
            {
                if (!StringUtils.isEmpty(aggbegtime))
                {
                    entity.addBodyParameter("aggbegtime", aggbegtime);//,//开始时间（v1）
                }

                if (!StringUtils.isEmpty(aggendtime))
                {
                    entity.addBodyParameter("aggendtime", aggendtime);//,//结束时间（v1）
                }

                if (!StringUtils.isEmpty(aggtime))
                {
                    entity.addBodyParameter("aggtime", aggtime);//,//活动时间（v1）
                }
            }

            // Each optional contact field is added only when it is non-empty, so the server gets
            // an absent key rather than a blank value.
            if (!StringUtils.isEmpty(customname))
            {
                entity.addBodyParameter("customname", customname);//,//消费者姓名
            }

            if (!StringUtils.isEmpty(customareaid))
            {
                entity.addBodyParameter("customareaid", customareaid);//,//消费者的区域Id
            }

            if (!StringUtils.isEmpty(customaddress))
            {
                entity.addBodyParameter("customaddress", customaddress);//,//消费者地址
            }

            if (!StringUtils.isEmpty(custommobilephone))
            {
                entity.addBodyParameter("custommobilephone", custommobilephone);//,//消费者手机号码
            }

            if (!StringUtils.isEmpty(customtelephone))
            {
                entity.addBodyParameter("customtelephone", customtelephone);//,//消费者电话
            }

            if (!StringUtils.isEmpty(customotherphone))
            {
                entity.addBodyParameter("customotherphone", customotherphone);//, //消费者其它电话（key : name/value : phone）
            }

            if (!StringUtils.isEmpty(headerPhone))
            {
                entity.addBodyParameter("headerphone", headerPhone);//, //领头人联系电话
            }

            if (!TextUtils.isEmpty(otherPhone))
            {
                entity.addBodyParameter("otherphone", otherPhone);
            }
        }

        mPost = HttpHelper.post(entity, new Callback.CommonCallback<BaseType<String>>()
        {
            @Override
            public void onSuccess(BaseType<String> result)
            {
                // Only a successful response reaches the dialog. Errors are shown through
                // AppHelper.showRequestError, and cancellation shows nothing.
                showGenerateSuccessDialog(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                dialog.dismiss();
            }

            public void showGenerateSuccessDialog(BaseType<String> resultJson)
            {
                logger.info(resultJson);
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setMessage(getString(R.string.team_card_generate_success));
                dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        // The confirm path opens the user's team list with tab_index 2, finishes
                        // this screen, and also finishes any open TeamDetailActivity through the
                        // stack manager.
                        Intent intent = new Intent(mContext, MineTeamActivity.class);
                        intent.putExtra("tab_index", 2);
                        startActivity(intent);
                        finish();

                        //关闭团详情页.
                        ActivityStackManager.getInstance().finishActivitiesOf(TeamDetailActivity.class);
                    }

                    @Override
                    public void onCancel()
                    {
                        //回到详情页
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        });
    }

    /**
     * May return null, because key_productid is not required by checkArgs.
     */
    @Override
    public String getProductId()
    {
        return productid;
    }

}
