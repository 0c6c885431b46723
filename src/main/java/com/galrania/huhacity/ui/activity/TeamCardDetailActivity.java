/*
 * Shows a generated team card for the aggid passed in the intent, loaded from v3/app/aggcard. init
 * validates the extra, hides the toolbar and requests the data. On success the response is stored
 * in entity, and updateUI fills the views, builds the phone list and shows the toolbar again.
 * Click handlers, the contact popup and the phone-choice dialog all read the stored entity, and
 * several of them return early while it is null. The layout switches between a team-leader view
 * and a member view according to getIsheadman.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AggCardEntity;
import com.galrania.huhacity.datas.entities.MapEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SFAlertDialogBuilder;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.im.LoginHelper;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description： 团购卡详情页。
 */
@ContentView(R.layout.activity_team_card_detail)
public class TeamCardDetailActivity extends ToolBarActivity
{
    /**
     * The same "key_aggid" literal is used for the extras this screen sends to TeamDetailActivity
     * and MemberInforActivity.
     */
    public static final String KEY_AGGID = "key_aggid";

    private String aggid;

    /** 联系人. */
    @ViewInject(R.id.tv_contact_clonol)
    View anchor;
    @ViewInject(R.id.iv_product_logo)
    ImageView ivProductLogo;
    @ViewInject(R.id.iv_phone)
    ImageView ivPhone;
    @ViewInject(R.id.iv_sms)
    ImageView ivSms;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_team_name)
    TextView tvTeamName;
    @ViewInject(R.id.riv_logo)
    ImageView rivLogo;
    @ViewInject(R.id.iv_tag)
    ImageView ivTag;
    /**
     * Made visible in updateUI only when the current user is the team leader.
     */
    @ViewInject(R.id.iv_tag_header)
    View ivTagHeader;
    @ViewInject(R.id.tv_time)
    TextView tvDate;

    /** 产品名. */
    @ViewInject(R.id.tv_product_titile)
    TextView tvProductTitile;
    @ViewInject(R.id.tv_publish_time)
    TextView tvPublishTime;
    @ViewInject(R.id.tv_finish_time)
    TextView tvFinishTime;
    @ViewInject(R.id.tv_attented_num)
    TextView tvAttentedNum;

    @ViewInject(R.id.rl_type_layout)
    View rlTypeLayout;
    @ViewInject(R.id.tv_quote)
    TextView tvQuote;

    /** 集结地址. */
    @ViewInject(R.id.tv_gather_address)
    TextView tvGatherAddress;
    @ViewInject(R.id.tv_address)
    TextView tvAddress;

    /** 领头人布局. */
    @ViewInject(R.id.rl_team_clonol_layout)
    View rlTeamClonolLayout;
    @ViewInject(R.id.tv_message_num)
    TextView tvMessageNum;

    /** 团员布局. */
    @ViewInject(R.id.rl_team_member_layout)
    View rlTeamMemberLayout;
    @ViewInject(R.id.riv_logo_footer)
    ImageView rivLogoFotter;

    @ViewInject(R.id.riv_logo_footer_clonol)
    ImageView rivLogoFotterClonol;
    @ViewInject(R.id.tv_clonol_message_num)
    TextView tvClonolMessageNum;
    @ViewInject(R.id.tv_clonol)
    TextView tv_clonol;

    /** 卡片数据. */
    private AggCardEntity entity;

    /** 抓取拨号集合. */
    private ArrayList<String> mPhoneList;

    @Override
    protected void init(@Nullable Bundle savedInstanceState)
    {
        if (!checkArgs())
        {
            ToastUtils.showToast(mContext, R.string.args_illeage);
            finish();
        }

        // Stays hidden until updateUI has bound a loaded card. If the request fails or the card is
        // not found, the toolbar and its team_detail action never appear.
        mToolBarHelper.getToolBar().setVisibility(View.GONE);

        requestData();
    }

    private boolean checkArgs()
    {
        boolean valide = false;
        if (getIntent().hasExtra(KEY_AGGID))
        {
            valide = true;
            aggid = getIntent().getStringExtra(KEY_AGGID);
        }
        return valide;
    }

    /**
     * Posts userid and aggid. The progress dialog opened here is closed in onFinished, whatever
     * the outcome.
     */
    private void requestData()
    {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/aggcard"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("aggid", aggid);
        mPost = HttpHelper.post(params, new Callback.CommonCallback()
        {
            @Override
            public void onSuccess(Object result)
            {
                // The callback is declared without a type argument, so the result is cast to the
                // expected BaseType<AggCardEntity> here.
                bindCardDetail((BaseType<AggCardEntity>) result);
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
                dismissProgressDialog();
            }

            public void bindCardDetail(BaseType<AggCardEntity> resultJson)
            {
                // The field is assigned before updateUI runs, because updateUI and
                // initPhoneDialogData read this.entity rather than only the parameter. A not-found
                // result binds nothing.
                if (!resultJson.isNotFound())
                {
                    entity = resultJson.getObject();
                    updateUI(resultJson.getObject());
                }
            }
        });
    }

    /**
     * xUtils binds every listed view id to this one handler, and the switch below routes by id.
     */
    @Event(value = {R.id.iv_team_new_message, R.id.tv_contact_clonol, R.id.tv_address, R.id.iv_phone, R.id.riv_logo_footer
            , R.id.iv_sms, R.id.tv_contact_member, R.id.tv_message_num, R.id.iv_clonol_team_new_message, R.id.tv_clonol_message_num})
    private void clickEvent(View view)
    {
        switch (view.getId())
        {
            // All four message views open the same tribe chat. Nothing happens until both the IM
            // kit and the card data are available.
            case R.id.iv_team_new_message:
            case R.id.tv_message_num:
            case R.id.iv_clonol_team_new_message:
            case R.id.tv_clonol_message_num:
                //跳转群聊天.
                if (LoginHelper.getInstance().getIMKit() != null && entity != null)
                {
                    startActivity(LoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(entity.getTribeid()));
                }
                break;
            case R.id.tv_contact_clonol://领头人-联系方式
                popMenu();
                break;

            case R.id.tv_address://定位
                if (entity == null)
                {
                    break;
                }
                Intent intent = new Intent(mContext, MapActivity.class);
                // The map entry uses the default merchant logo, the gathering name and address
                // from the card, and the name of the current city.
                intent.putExtra("map_entity", new MapEntity(AppHelper.orDefaultMerchantLogo(null), entity.getCustomname(), entity.getCustomaddress(), HuhaApp.getmApp().getCurrentCity().getCityname()));
                mContext.startActivity(intent);
                break;

            case R.id.iv_phone:
                //拨打电话-选择号码.
                Bundle bundle = new Bundle();
                // Activity.showDialog creates a dialog once per id and reuses it. onCreateDialog
                // therefore sees the phone list from the first tap only.
                bundle.putStringArrayList(KEY_PHONE, mPhoneList);
                showDialog(DIALOG_CHOICE_PHONE_CALL, bundle);
                break;

            case R.id.iv_sms://发短信
                if (entity != null)
                {
                    // Sends to the decrypted customer mobile number, with a preset message body.
                    AppHelper.sendSms(mContext, AppHelper.decryptText(entity.getCustommobilephone()), getString(R.string.message_go_from_huhacity));
                }
                break;

            case R.id.riv_logo_footer://团员.
            case R.id.tv_contact_member://团员联系方式
                // Opens the member list for this aggid. It needs no loaded card, so this path is
                // not guarded by entity.
                Intent intentMember = new Intent(mContext, MemberInforActivity.class);
                intentMember.putExtra("key_aggid", aggid);
                startActivity(intentMember);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog id and the bundle key are shared between clickEvent, which fills the Bundle, and
     * onCreateDialog, which reads it.
     */
    private final int DIALOG_CHOICE_PHONE_CALL = 2440;
    private final String KEY_PHONE = "phone";

    /**
     * Builds the labelled entries for the phone-choice dialog. The mobile number is checked for
     * emptiness before it is decrypted, while the landline is decrypted first. Each extra phone
     * comes from AppHelper.parseParamMap as a name-to-number pair and is written as "name:number".
     * onCreateDialog dials the text after the first colon, so every entry must contain one.
     */
    private void initPhoneDialogData()
    {
        mPhoneList = new ArrayList<>();
        String custommobilephone = entity.getCustommobilephone();//,//消费者手机号码

        if (!StringUtils.isEmpty(custommobilephone))
        {
            mPhoneList.add(getString(R.string.mobile_phone_with_data, AppHelper.decryptText(custommobilephone)));
        }

        String telephone = AppHelper.decryptText(entity.getCustomtelephone());//,//消费者电话
        if (!StringUtils.isEmpty(telephone))
        {
            mPhoneList.add(getString(R.string.tel_phone_with_data, telephone));
        }

        String customotherphone = entity.getCustomotherphone();//,//消费者其它电话
        if (!StringUtils.isEmpty(customotherphone))
        {
            Map<String, String> map = AppHelper.parseParamMap(customotherphone);
            for (String name : map.keySet())
            {
                String phone = map.get(name);
                mPhoneList.add(String.format("%s:%s", name, phone));
            }
        }
    }

    /** 联系方式弹窗. */
    BasePopupWindow mMenuPopWindow = null;

    /**
     * 弹出联系方式弹窗.
     */
    @SuppressLint("InflateParams")
    private void popMenu()
    {
        // Without loaded data there is nothing to contact, and the popup callbacks below would
        // read a null entity.
        if (entity == null)
        {
            return;
        }
        if (mMenuPopWindow == null)
        {
            mMenuPopWindow = new BasePopupWindow(anchor, LayoutInflater.from(mContext).inflate(R.layout.ui_contact_clonol_ver, null), mContext)
            {
                @ViewInject(R.id.tv_contact_with_phone)
                TextView tvPhone;
                @ViewInject(R.id.tv_contact_with_sms)
                TextView tvSms;
                @ViewInject(R.id.tv_contact_with_weixin)
                TextView tvWeixin;
                @ViewInject(R.id.tv_contact_with_qq)
                TextView tvQQ;


                @Event(value = {R.id.tv_contact_with_phone, R.id.tv_contact_with_sms, R.id.tv_contact_with_weixin, R.id.tv_contact_with_qq})
                private void contactEvent(View view)
                {
                    // The phone and SMS options decrypt their values before use. The WeChat and QQ
                    // options copy the raw values to the clipboard and confirm with a toast.
                    switch (view.getId())
                    {
                        case R.id.tv_contact_with_phone://拨打电话
                            String mobile = entity.getMobilephone();
                            AppHelper.dialPhone(mContext, AppHelper.decryptText(mobile));
                            break;

                        case R.id.tv_contact_with_sms://发短信
                            String number = entity.getMessage();
                            AppHelper.sendSms(mContext, AppHelper.decryptText(number), null);
                            break;

                        case R.id.tv_contact_with_weixin://复制微信号
                            AppHelper.copyToClipboard(entity.getWechat(), mContext);
                            ToastUtils.showToast(mContext, R.string.toast_copy_weichat_number_success);
                            break;

                        case R.id.tv_contact_with_qq://复制QQ号
                            AppHelper.copyToClipboard(entity.getQqnumber(), mContext);
                            ToastUtils.showToast(mContext, R.string.toast_copy_qq_number_success);
                            break;
                    }
                }

                // Injects the popup's own views, then enables each contact option only when its
                // value in the card is non-empty, so empty channels cannot be tapped.
                @Override
                protected void onCreate(View contentView)
                {
                    ViewHelper.inject(this, contentView);
                    String mobile = entity.getMobilephone();
                    tvPhone.setEnabled(!TextUtils.isEmpty(mobile));
                    String number = entity.getMessage();
                    tvSms.setEnabled(!TextUtils.isEmpty(number));
                    String weichat = entity.getWechat();
                    tvWeixin.setEnabled(!TextUtils.isEmpty(weichat));
                    String qq = entity.getQqnumber();
                    tvQQ.setEnabled(!TextUtils.isEmpty(qq));
                }
            };
        }
        mMenuPopWindow.showOnTopByAnchor();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Always shown on the toolbar, which itself stays hidden until the card is bound.
        menu.add(Menu.NONE, R.id.team_detail, 1, R.string.team_detail)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Opens the team detail page for the same aggid. The selection still falls through to the
        // superclass.
        if (item.getItemId() == R.id.team_detail)
        {
            Intent intent = new Intent(mContext, TeamDetailActivity.class);
            intent.putExtra("key_aggid", aggid);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog;
        switch (id)
        {
            // Builds a list dialog over the phone entries captured in the Bundle. Tapping an entry
            // dismisses the dialog and dials that number.
            case DIALOG_CHOICE_PHONE_CALL:
                {
                    final ArrayList<String> phones = args.getStringArrayList(KEY_PHONE);
                    dialog = (args != null && args.containsKey(KEY_PHONE)) ?
                            new SFAlertDialogBuilder(mContext)
                                    .setTitle(getString(R.string.choice_one_way_of_contact))
                                    .setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_phone, phones)
                                    {
                                        @Override
                                        protected void convert(AdapterViewHolder holder, String item)
                                        {
                                            holder.setText(R.id.tv_phone, item);
                                        }
                                    }, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();

                                            //拨打手机号或座机，去掉前面的中文.
                                            String phone = phones.get(which).split(":")[1].trim();
                                            AppHelper.dialPhone(mContext, phone);
                                        }
                                    })
                                    .create() : null;
                }
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    /**
     * 绑定数据.
     */
    private void updateUI(AggCardEntity entity)
    {
        if (entity != null)
        {
            boolean isHeadman = entity.getIsheadman();

            //1.是领头人时，显示标签.
            ivTagHeader.setVisibility(isHeadman ? View.VISIBLE : View.GONE);

            //2.昵称和成员编号.
            tvName.setText(HuhaApp.getmApp().getUserEntity().getNickname());

            // Picks the leader or member template by role and fills in the user's number within
            // the team.
            String userNo = String.format(isHeadman ? getString(R.string.im_clonol_with_no) : getString(R.string.im_member_with_no), entity.getUserno());
            tvTeamName.setText(userNo);

            //3.头像.
            BitmapHelper.bind(rivLogo, HuhaApp.getmApp().getUserEntity().getUsericon());//用户头像

            //4.团队图片-产品图片
            BitmapHelper.bind(ivProductLogo, entity.getAggpicture());

            //5.产品标题
            tvProductTitile.setText(entity.getAggtitle());

            //6.成团-发布时间
            tvFinishTime.setText(getString(R.string.finish_with_data, entity.getFinishtime()));
            tvPublishTime.setText(getString(R.string.publish_with_data, entity.getCreatetime()));

            //7.已关注人数
            tvAttentedNum.setText(getString(R.string.team_attent_num, entity.getJoinnum()));

            //8.报价
            tvQuote.setText(entity.getFinalprice());

            //9.活动时间
            String aggTime = entity.getAggtime();
            tvDate.setText(aggTime);

            //10.集结地
            tvGatherAddress.setText(entity.getCustomname());

            //11.定位
            tvAddress.setText(entity.getCustomaddress());

            //12.卡片状态（领头人、团员）
            rlTeamClonolLayout.setVisibility(isHeadman ? View.VISIBLE : View.GONE);
            rlTeamMemberLayout.setVisibility(isHeadman ? View.GONE : View.VISIBLE);

            //13.未读消息
            tvMessageNum.setText(entity.getMessagenum());
            tvClonolMessageNum.setText(entity.getMessagenum());

            //14.领头人名字
            tv_clonol.setText(entity.getHeadmanname());

            //15.短信按钮
            ivSms.setEnabled(!StringUtils.isEmpty(this.entity.getCustommobilephone()));

            //16.电话按钮
            initPhoneDialogData();
            ivPhone.setEnabled(!CollectionUtils.isEmpty(mPhoneList));

            //17.成员头像只要对应的用户头像，每个头像间用逗号隔开.
            if (isHeadman)
            {
                String icons = entity.getIcons();
                if (!StringUtils.isEmpty(icons))
                {
                    AppHelper.makeCompositeThumbnail(icons.split(","), rivLogoFotter, 160, true);
                }
            } else
            {
                BitmapHelper.bind(rivLogoFotterClonol, entity.getIcons());
            }

            //18.状态
            rlTypeLayout.setBackgroundResource(isHeadman ? R.drawable.shape_solid_c11_corners_5 : R.drawable.shape_solid_c16_corners_5);

            //19.显示标题栏.
            mToolBarHelper.getToolBar().setVisibility(View.VISIBLE);
        }
    }

}
