/*
 * Shows one ticket's details, from the "ticketid" intent extra, and lets a signed-in user claim
 * it, follow its merchant, use it, share it or open merchant screens. initData checks the extra,
 * styles the header and queues TicketIdleHandler. loadTicketDetail, joinTicket and setAttention
 * post to the API through HttpHelper, each with a callback object that is given this activity. The
 * loaded detail is kept in ticket, which the click handlers, the share menu and finish() all read.
 * finish() hands the ticket's isAttention and isHave flags back to the caller. Dialogs are built
 * on demand by id in onCreateDialog, and guests are shown dialog 386 instead of the protected
 * action.
 */
package com.galrania.huhacity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.dto.TicketDetailDTO;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.person.MinePocketActivity;
import com.galrania.huhacity.person.PocketDetialActivity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.component.LocationAndContactView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ticket_xianliang_detail)
public class TicketXianLiangDetailActivity extends ToolBarActivity {

    @ViewInject(R.id.iv_logo)
    ImageView logoImage;

    @ViewInject(R.id.tv_page_view)
    TextView pageViewText;

    @ViewInject(R.id.tv_attention_num)
    TextView attentionNumText;

    @ViewInject(R.id.tv_subscription_num)
    TextView subscriptionNumText;

    /**
     * Loaded ticket detail, null until a load has filled it; the round-head and merchant clicks
     * and finish() check for null before using it.
     */
    TicketDetailDTO ticket;

    String ticketId;

    /**
     * Read from the intent and used as a drawable resource id, not a colour value. It is applied
     * only when greater than zero and is passed on to PocketDetialActivity under the same rule.
     */
    private int backgroundColor; // 背景色

    @ViewInject(R.id.location_contact_view)
    LocationAndContactView locationContactView;

    @ViewInject(R.id.iv_round_head)
    View roundHeadView;

    @ViewInject(R.id.tv_get_status)
    TextView getStatusText;

    @ViewInject(R.id.tv_title)
    TextView titleText;

    @ViewInject(R.id.tv_total)
    TextView totalText;

    @ViewInject(R.id.tv_use_condition)
    TextView useConditionText;

    @ViewInject(R.id.tv_yu)
    TextView remainingText;

    @ViewInject(R.id.tv_category)
    TextView categoryText;

    @ViewInject(R.id.tv_use_valid)
    TextView useValidText;

    @ViewInject(R.id.tv_introduce)
    TextView introduceText;

    @ViewInject(R.id.tv_merchant_top)
    TextView merchantTopText;

    @ViewInject(R.id.rl_btm_container)
    View bottomContainer;

    @ViewInject(R.id.rl_top_container)
    private View topContainer;

    @ViewInject(R.id.rl_all_merchant)
    View allMerchantView;

    @ViewInject(R.id.rl_merchant)
    View merchantView;

    @ViewInject(R.id.tv_name)
    TextView nameText;

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; as final fields with constant
     * values they can serve as switch case labels.
     */
    private final int endedDialogId = 0x990;

    private final int attentionDialogId = 0x991;

    private final int successDialogId = 0x992;

    /**
     * The user id is sent only for signed-in users, and coordinates only when the location reports
     * itself valid, so guests or an unknown position send just the ticket id.
     */
    protected void loadTicketDetail(String ticketId, UserEntity user, LocationEntity location) {
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v2/app/ticketdetail"));
        params.addBodyParameter("ticketid", ticketId);
        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }
        HttpHelper.post(params, new TicketDetailCallback(this));
    }

    /**
     * Shows dialog 384 before posting. The round-head click calls this only for a signed-in user
     * whose loaded ticket already has the merchant followed.
     */
    final void joinTicket(String ticketid, String userid) {
        showDialog(384);
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/jointicket"));
        params.addBodyParameter("ticketid", ticketid);
        params.addBodyParameter("userid", userid);
        HttpHelper.post(params, new JoinTicketCallback(this));
    }

    /**
     * isReceiveTicket goes to the server as "1" or "0"; true gives "1".
     */
    private void setAttention(final String merchantId, final String userId, boolean isReceiveTicket) {
        showDialog(384);
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/app/attention"));
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("isreceiveticket", isReceiveTicket ? "1" : "0");
        HttpHelper.post(params, new AttentionCallback(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a ticket id nothing can load, so the screen closes. ticket is still null, so
        // finish() sets no result.
        if (!getIntent().hasExtra("ticketid")) {
            ToastUtils.show(context, "参数不合法!");
            finish();
        }
        else {
            ticketId = getIntent().getStringExtra("ticketid");
            backgroundColor = getIntent().getIntExtra("background_color", 0);
            if (backgroundColor > 0) topContainer.setBackgroundResource(backgroundColor);
            ViewUtils.makeRound(roundHeadView);
            merchantTopText.setText(getString(R.string.quan_use_close_merchant, "现金券"));
            // INVISIBLE rather than GONE, so the toolbar keeps its layout space while hidden.
            toolBarHelper.getToolBar().setVisibility(View.INVISIBLE);
            // Further work is left to TicketIdleHandler, which runs once the main thread's message
            // queue is idle, after the first layout.
            Looper.myQueue().addIdleHandler(new TicketIdleHandler(this));
        }
    }

    @Event({
            R.id.iv_round_head, R.id.btn_use_now, R.id.rl_all_merchant, R.id.rl_merchant,
    })
    private void onClickEvent(View view) {
        switch (view.getId()) {
            // 领取 or 关注
            case R.id.iv_round_head: {
                // Checks run in order: a guest gets dialog 386, an unloaded ticket does nothing,
                // an unfollowed merchant gets the follow prompt, and only then is the ticket
                // joined.
                UserEntity user = HuhaCityApplication.getInstance().getUser();
                if (user.isGuset()) {
                    showDialog(386);
                } else if (ticket == null) {
                    // Nothing to receive until the detail has loaded.
                } else if (!ticket.isAttention()) {
                    // 未关注
                    showDialog(attentionDialogId);
                } else {
                    joinTicket(ticket.getTicketid(), user.getUserid());
                }
                break;
            }
            // 立即使用
            case R.id.btn_use_now: {
                UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
                if (userEntity.isGuset()) {
                    showDialog(386);
                }
                else {
                    // Uses ticketId from the intent rather than the loaded ticket, so this works
                    // before the detail arrives. Ticket type 1 is passed as-is.
                    Intent intent = new Intent(context, PocketDetialActivity.class);
                    intent.putExtra("key_ticketid", ticketId);
                    intent.putExtra("key_ticket_type", 1);
                    if (backgroundColor > 0) intent.putExtra("key_ticketid_bg", backgroundColor);
                    startActivity(intent);
                }

                break;
            }
            // 连锁商家
            case R.id.rl_all_merchant: {
                // Reads the chain id and ticket id from the loaded ticket and opens the chain list
                // with type "3".
                Intent intent = new Intent(context, MerchantChainListActivity.class);
                intent.putExtra("chain_id", ticket.getChainid());
                intent.putExtra("type", "3");
                intent.putExtra("type_id", ticket.getTicketid());
                startActivity(intent);
                break;
            }
            // 商家详情
            case R.id.rl_merchant: {
                if (ticket != null) {
                    Intent intent = new Intent(context, MerchantDetailActivity.class);
                    intent.putExtra("key_merchant_id", ticket.getMerchantid());
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        // A result is set only after a successful load, so the caller gets RESULT_OK with the
        // attention and ishave extras. Otherwise the activity's default result stays in place.
        if (ticket != null) {
            Intent intent = new Intent();
            intent.putExtra("attention", ticket.isAttention());
            intent.putExtra("ishave", ticket.isHave());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Goes through finish() so that pressing back also returns the ticket flags.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called through showDialog, which keeps the created dialog per id, so each case is built
        // at most once per activity instance.
        Dialog dialog;
        switch (id) {
            // 活动已结束
            case endedDialogId: {
                AlertBuilder builder = new AlertBuilder(context);
                builder.setTitle(R.string.prompt);
                builder.setMessage("本轮活动已经结束了，敬请持续关注!");
                builder.setPositiveButton(R.string.ok, null);
                dialog = builder.create();
                break;
            }
            // 是否关注
            case attentionDialogId: {
                dialog = new AlertBuilder(context)
                        .setTitle("提示")
                        .setMessage("关注商家才能领取哦~")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("关注", new AttentionDialogListener(this))
                        .create();
                break;
            }
            // 关注成功
            case successDialogId: {
                AlertBuilder builder = new AlertBuilder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_merchant_attention_success, null);
                // The checkbox is handed to the OK listener so that its checked state can be read
                // when the button is pressed.
                final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_push);
                builder.setView(view);
                builder.setPositiveButton(R.string.ok, new AttentionSuccessListener(this, cb));
                dialog = builder.create();
                break;
            }
            default: {
                // Ids not matched here, such as 384 and 386 used above, fall through to the
                // superclass.
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quan_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // 分享
            case R.id.share: {
                // The share text is the merchant name and the address on two lines. The title puts
                // ticket.getAmt() into the format, so an amount of "5" fills %s with 5.
                StringBuffer buffer = new StringBuffer();
                buffer.append("来自：").append(ticket.getMerchantname()).append("\n");
                buffer.append("地址：").append(ticket.getAddress());
                ShareContent content = new ShareContent(buffer.toString());
                content.setTitle(String.format("【免费领券】%s元", ticket.getAmt()));
                content.setMediaObject(new ImageMediaObject(ApiHelper.getImageUrl(ticket.getLogo())));

                HuhaCityApplication application = HuhaCityApplication.getInstance();
                // Shares with the ticket id, the current user's id and type "8";
                // TicketShareCallback is given this activity.
                ApiHelper.share(context, toolBarHelper.getToolBar(), ticket.getTicketid(), application.getUser().getUserid(), "8", content, new TicketShareCallback(this), null);
                flag = true;
                break;
            }
            // 我的券包
            case R.id.mine_pocket: {
                HuhaCityApplication application = HuhaCityApplication.getInstance();
                // Guests get dialog 386 instead of the pocket screen. Either way the item counts
                // as handled.
                if (application.getUser().isGuset()) {
                    showDialog(386);
                }
                else {
                    startActivity(new Intent(context, MinePocketActivity.class));
                }
                flag = true;
                break;
            }
            default: {
                flag = super.onOptionsItemSelected(item);
                break;
            }
        }
        return flag;
    }
}
