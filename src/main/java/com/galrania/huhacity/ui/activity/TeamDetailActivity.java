/*
 * Shows one team, identified by the required KEY_AGGID extra, and lets the user share, collect,
 * join, quit, finish or contact it. init validates the extra, hides the toolbar, registers the
 * new-message receiver and calls requestData; a successful load goes through updateUI, which
 * stores the entity and sets every control by role (headman, joined member or outsider). Only then
 * is the toolbar shown again. The field mPost holds the latest request handle: each request
 * overwrites it and onDestroy cancels it. Join and finish actions lead back into requestData or
 * updateUI so the view stays matched to the entity's flags.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.ChatEntity;
import com.galrania.huhacity.datas.entities.MessageEntity;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.ParentEntity;
import com.galrania.huhacity.receivers.NewMessageManagerReceiver;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SFProgressDialog;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.fragment.TeamActivityFragment;
import com.galrania.huhacity.ui.fragment.TeamProductFragment;
import com.galrania.huhacity.widgets.CountDownView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.im.LoginHelper;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_team_detail)
public class TeamDetailActivity extends ToolBarActivity implements ParentEntity<TeamEntity> {
    public static final String TAG = TeamDetailActivity.class.getSimpleName();
    /**
     * Required intent extra read by chekArgs; the same key is used to forward the team id to
     * MemberInforActivity and TeamCardActivity.
     */
    public static final String KEY_AGGID = "key_aggid";
    /**
     * Used only when starting TeamCardActivity, to pass the entity's product id along.
     */
    public static final String KEY_PRODUCTID = "key_productid";

    /**
     * Team id taken from the intent; it is sent as "aggid" or "targetid" in every request this
     * screen makes and is the key for counting unread messages.
     */
    String aggid;

    /**
     * Last loaded team, null until the first successful load; the click handlers, the share menu
     * and onActivityResult read it directly.
     */
    TeamEntity entity;

    @ViewInject(value = R.id.btn_submit)
    Button btnSubmit;
    @ViewInject(value = R.id.riv_clonol_logo)
    ImageView rivClonolLogo;
    @ViewInject(value = R.id.riv_team_clonel_logo)
    ImageView ivClonelLogo;
    @ViewInject(value = R.id.tv_last_member_mesage)
    TextView tvLastMessage;
    @ViewInject(value = R.id.tv_last_member_publish_time)
    TextView tvLastPublishTime;
    @ViewInject(value = R.id.iv_team_group_logo)
    ImageView ivGroupLogo;
    @ViewInject(value = R.id.tv_team_colonel)
    TextView tvClonel;
    @ViewInject(value = R.id.tv_team_attented_num)
    TextView tvAttentedNum;
    @ViewInject(value = R.id.tv_team_limit_num)
    TextView tvLimitNum;
    @ViewInject(value = R.id.cdv_count_down)
    CountDownView countDownView;
    @ViewInject(value = R.id.ll_anchor)
    View anchor;

    @ViewInject(value = R.id.rl_contact)
    View contactLayout;

    @ViewInject(value = R.id.tv_contact_clonol)
    CheckedTextView contactClonol;

    @ViewInject(value = R.id.tv_message_count)
    TextView tvMessageCount;
    @ViewInject(value = R.id.iv_team_group_logo_more)
    ImageView ivTeamGroupLogoMore;
    @ViewInject(value = R.id.group_chat)
    View groupChat;

    /**
     * Handle of the most recent request; each new post replaces it, so only the latest request can
     * be cancelled through this field.
     */
    private org.xutils.common.Callback.Cancelable mPost;
    /**
     * Assigned in onCreateOptionsMenu; updateCollectMenu checks it for null, but updateUI calls
     * setVisible on it directly.
     */
    private MenuItem collectMenu;

    /**
     * Built lazily on the first tap of the contact row and reused afterwards.
     */
    private BasePopupWindow popupWindow;
    /**
     * One toolbar item with two roles: "consult merchant" for the headman and "quit team" for
     * other joined users. It stays hidden for users who have not joined.
     */
    private TextView tvMenuQuitOrConsult;

    /**
     * Registered in init and unregistered and cleared in onDestroy. It updates the badge and the
     * last-message line while the screen is open.
     */
    private NewMessageManagerReceiver messageReceiver = new NewMessageManagerReceiver() {

        @Override
        protected void addNewMessage(String lastMessageTime, String userids) {
            TeamDetailActivity.this.logger.info("receiveNewMessage()");
            // The badge text is the only store of the running count. For example, "3" becomes 4;
            // empty or non-numeric text counts as 0, so the result is 1.
            String text = tvMessageCount.getText().toString();
            int count = 0;
            if (!TextUtils.isEmpty(text))
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException ignore) {
                }
            setUnreadMessage(count + 1);

            cancelRequest();

            // Fetches the chats named by the receiver's user ids, so the last-message line can
            // show the newest content.
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/somechats"));
            params.addBodyParameter("chatids", userids);

            mPost = HttpHelper.post(params, new CommonCallback<BaseType<List<ChatEntity>>>() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(BaseType<List<ChatEntity>> obj) {
                    handleChatResult(obj);
                }

                public void handleChatResult(BaseType<List<ChatEntity>> chatBaseType) {
                    // Only the first chat in the result is shown, formatted as "nickname:
                    // content", together with its creation time.
                    if (!chatBaseType.isNotFound()) {
                        List<ChatEntity> lastMessageEntities = chatBaseType.getObject();
                        if (lastMessageEntities != null) {
                            ChatEntity lastMessageEntity = lastMessageEntities.get(0);
                            if (lastMessageEntity != null) {
                                tvLastMessage.setText(String.format("%s: %s", lastMessageEntity.getNickname(), lastMessageEntity.getContent()));
                                tvLastPublishTime.setText(lastMessageEntity.getCreatetime());
                            }

                        }
                    }


                }

                // Errors are ignored here. The badge has already been incremented, so only the
                // last-message line stays stale.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

            });

        }

        // This override and setGroupRead only log; they do not change the badge.
        @Override
        protected void resetUnreadCount(int userId) {
            TeamDetailActivity.this.logger.info("resetMessage()");
        }

        @Override
        protected void setGroupRead(String clusterId, int unreadMessageCount) {
            TeamDetailActivity.this.logger.info("setReadCount()");
        }
    };

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // Container into which the custom quit/consult item is added.
        ViewGroup customMenuContainer = generateCustomMenuContainer(toolbar);

        tvMenuQuitOrConsult =
                generateCustomMenu(mContext, customMenuContainer, getResources().getDrawable(R.drawable.ic_team_quit_white), MenuGravity.LEFT, getString(R.string.quit_team_short));
        // Hidden until updateUI knows whether the user has joined.
        tvMenuQuitOrConsult.setVisibility(View.GONE);
        tvMenuQuitOrConsult.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 2));
        tvMenuQuitOrConsult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For the headman this opens AttentionMerchantActivity with the product id. For
                // anyone else it asks for confirmation and then calls quitTeam.
                if (entity.getIsheadman()) {
                    Intent intent = new Intent(mContext, AttentionMerchantActivity.class);
                    intent.putExtra("product_id", entity.getProductid());
                    startActivity(intent);
                } else {
                    AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), getString(R.string.dialog_sure_quit_team), new AlertDialogFragment.DialogClickListener() {

                        @Override
                        public void onConfirm() {
                            quitTeam();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The collect item starts hidden; updateUI shows it only to users who are not the headman.
        getMenuInflater().inflate(R.menu.menu_mine_team_detail, menu);
        collectMenu = menu.findItem(R.id.collect);
        collectMenu.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Whatever the case does, the value returned is the superclass result computed after the
        // switch.
        boolean consume = false;
        switch (item.getItemId()) {
            case R.id.share:
                if (entity == null) {
                    ToastUtils.showText(mContext, "");
                    return false;
                } else {
                    ShareContent content = new ShareContent(getString(R.string.share_team_content));

                    // The aggregate type is compared with a fixed label. The result is passed to
                    // defaultIfEmpty together with the team picture to choose the shared image.
                    boolean isPublic = entity.getAggtype().equals("聚活动");
                    content.setTitle(getString(R.string.share_team_title, entity.getAggtitle()));
                    content.setMedia(new ImageMediaObject(AppHelper.defaultIfEmpty(isPublic, entity.getAggpicture())));

                    HuhaApp app = HuhaApp.getmApp();
                    AppHelper.shareWithManager(mContext,
                            mToolBarHelper.getToolbar(),
                            entity.getAggid(),
                            app.getUserEntity().getUserid(),
                            "10",
                            content,
                            new Platform.PlatformActionListener() {

                                @Override
                                public void onSuccess() {
                                    // Success and error are reported by toasts posted through
                                    // TaskHelper; a cancelled share shows nothing.
                                    TaskHelper.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils.show(mContext, R.string.toast_share_successful);
                                        }
                                    });
                                }

                                @Override
                                public void onError(final Throwable t) {
                                    TaskHelper.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils.showText(mContext, t.getMessage());
                                        }
                                    });

                                }

                                @Override
                                public void onCancel() {
                                }
                            }, null);
                }
                break;
            case R.id.collect:
                // Guests are asked to log in. For everyone else the request is the opposite of the
                // item's current checked state: a checked item leads to collectTeam(false), which
                // removes the collection.
                if (HuhaApp.getmApp().getUserEntity().isGuest())
                    showLoginDialog();
                else
                    collectTeam(!item.isChecked());
                break;
        }

        consume = super.onOptionsItemSelected(item);

        return consume;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // If the aggid extra is absent, an "illegal arguments" toast is shown and finish() is
        // requested.
        if (!chekArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        }

        // The toolbar stays hidden until updateUI shows it, so its menu actions are only reachable
        // once entity has been loaded at least once.
        mToolBarHelper.getToolbar().setVisibility(View.GONE);
        // The receiver is registered before the load so that new messages arriving during it still
        // update the badge.
        messageReceiver.register(mContext);

        requestData();
    }

    /**
     * Only checks that the key is present, so a key mapped to null still passes and leaves aggid
     * null.
     */
    private boolean chekArgs() {
        boolean isLegle = true;

        if (getIntent().hasExtra(KEY_AGGID)) {
            aggid = getIntent().getStringExtra(KEY_AGGID);

        } else {
            isLegle = false;
        }
        return isLegle;
    }

    private void requestData() {
        // An unfinished previous request is cancelled so that its result cannot overwrite this
        // load.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }

        // The dialog is dismissed in onFinished, which runs after success, error or cancellation.
        showProgressDialog();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/myagglomerationdetail"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("aggid", aggid);

        mPost = HttpHelper.post(params, new CommonCallback<BaseType<TeamEntity>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseType<TeamEntity> obj) {
                handleLoadResult(obj);
            }

            public void handleLoadResult(BaseType<TeamEntity> entityBaseType) {
                // On failure a dialog offers a retry, where confirm calls requestData again, or
                // cancel, which finishes the activity.
                if (entityBaseType.isFailure()) {

                    AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), getString(R.string.data_load_fail), new AlertDialogFragment.DialogClickListener() {

                        @Override
                        public void onConfirm() {
                            requestData();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {
                    // Any result that is not a failure goes to updateUI, including a null object,
                    // which then only clears entity.
                    updateUI(entityBaseType.getObject());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show a message but keep the screen open; onFinished still
                // dismisses the progress dialog.
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Keeps the checked state, icon and title in sync. onOptionsItemSelected reads isChecked to
     * decide the next toggle, so skipping this would repeat the same request.
     */
    private void updateCollectMenu(boolean isCollect) {
        if (collectMenu != null) {
            collectMenu.setChecked(isCollect);
            collectMenu.setIcon(isCollect ? R.drawable.ic_collect_state_check : R.drawable.ic_collect_state_normal);
            collectMenu.setTitle(isCollect ? R.string.menu_collected : R.string.menu_collect);
        }
    }

    /** 更新UI */
    private void updateUI(TeamEntity object) {
        // Assigned before the null check, so a null result clears any earlier entity.
        this.entity = object;
        if (object != null) {
            boolean isheadman = object.getIsheadman();
            boolean isjoin = object.getIsjoin();
            if (isjoin)
                setTitle(isheadman ? R.string.i_am_clonol : R.string.i_am_member);

            // Relies on onCreateOptionsMenu having run already; the headman never sees the collect
            // item.
            collectMenu.setVisible(!isheadman);
            tvMenuQuitOrConsult.setVisibility(isjoin ? View.VISIBLE : View.GONE);

            tvMenuQuitOrConsult.setText(isheadman ? R.string.consult_merchant : R.string.quit_team_short);
            // The icon follows the role in the same way as the text: consult icon for the headman,
            // quit icon otherwise.
            tvMenuQuitOrConsult.setCompoundDrawablesWithIntrinsicBounds(isheadman ? R.drawable.ic_team_consult : R.drawable.ic_team_quit_white, 0, 0, 0);


            updateCollectMenu(object.getIscollection());

            BitmapHelper.bind(ivClonelLogo, object.getUsericon());
            tvClonel.setText(object.getNickname());
            // Formats the joined count with the team_attented_num string resource.
            tvAttentedNum.setText(String.format(getString(R.string.team_attented_num), object.getJoinnum()));
            tvLimitNum.setText(object.getLimitcount());
            // The remaining time is in seconds and is converted to milliseconds. For example,
            // resttime 90 starts a 90000 ms countdown.
            countDownView.startCountDown(object.getResttime() * 1000L);
            String joinusericons = object.getJoinusericons();

            // Joined members' icons arrive as one comma-separated string and are combined into a
            // single thumbnail of size 160.
            if (!StringUtils.isEmpty(joinusericons)) {
                AppHelper.makeCompositeThumbnail(joinusericons.split(","), ivGroupLogo, 160, false);
            }

            // The unread count comes from the local message store for this aggid and is narrowed
            // to int. A database error is logged and leaves the badge at 0.
            int countToSet = 0;
            try {
                countToSet = (int) MessageEntity.getRealtiveUnReadMsg(aggid);
            } catch (DbException e) {
                logger.error(e);
            }
            setUnreadMessage(countToSet);


            // The server's last message is shown only when it has a nickname; otherwise the
            // existing text stays.
            if (!TextUtils.isEmpty(object.getLastmessagenickname())) {
                tvLastMessage.setText(String.format("%s: %s", object.getLastmessagenickname(), object.getLastmessagecontent()));
                tvLastPublishTime.setText(object.getLastmessagetime());
            }

            // 加载活动和商品的Fragment显示界面；

            BitmapHelper.bind(rivClonolLogo, object.getUsericon());

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A team with no product id gets the activity fragment; otherwise it gets the product
            // fragment. Using replace means a reload after joining swaps fragments instead of
            // stacking them.
            ft.replace(R.id.team_container, TextUtils.isEmpty(object.getProductid()) ? new TeamActivityFragment() : new TeamProductFragment());
            ft.commit();

            // Cases: an outsider sees the button "attend now", enabled by isAttend(); the headman
            // sees "complete team", enabled while aggstatus is false; a joined member sees the
            // contact row instead of the button.
            boolean hideContact = !object.getIsjoin() || object.getIsheadman();
            contactLayout.setVisibility(hideContact ? View.GONE : View.VISIBLE);
            btnSubmit.setVisibility(hideContact ? View.VISIBLE : View.GONE);
            btnSubmit.setText(isheadman ? R.string.complete_team : R.string.team_attend_now);
            btnSubmit.setEnabled(isheadman ? !object.getAggstatus() : object.isAttend());
            // Only the headman sees the "more" marker on the group logo, matching clickEvent,
            // which opens member info only for the headman.
            ivTeamGroupLogoMore.setVisibility(isheadman ? View.VISIBLE : View.GONE);
            groupChat.setVisibility(isjoin ? View.VISIBLE : View.GONE);
            // Shown last, once entity and all role-dependent views are set.
            mToolBarHelper.getToolbar().setVisibility(View.VISIBLE);

        }
    }

    /**
     * The text is set even for 0 so that the receiver can later parse and increment it; only the
     * visibility depends on count > 0.
     */
    private void setUnreadMessage(int count) {
        tvMessageCount.setText(String.valueOf(count));
        if (count > 0) {
            tvMessageCount.setVisibility(View.VISIBLE);
        } else
            tvMessageCount.setVisibility(View.GONE);
    }

    /**
     * isCollect selects the collection or cancelcollection endpoint. The menu state changes only
     * in onSuccess, so a failed call leaves the item as it was.
     */
    private void collectTeam(final boolean isCollect) {
        cancelRequest();

        showProgressDialog();

        String url = AppHelper.buildUrl(isCollect ? "v1/app/collection" : "v1/app/cancelcollection");
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        params.addBodyParameter("targetid", aggid);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());

        mPost = HttpHelper.post(params, new CommonCallback<BaseType<String>>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseType<String> obj) {
                handleCollectResult(obj);
            }

            // The reply body is not inspected; any success callback shows the matching toast and
            // flips the menu.
            public void handleCollectResult(BaseType<String> entityBaseType) {
                if (isCollect)
                    ToastUtils.show(mContext, R.string.toast_collect_successful);
                else
                    ToastUtils.show(mContext, R.string.toast_cancel_collect_successful);

                updateCollectMenu(isCollect);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The message matches the attempted action: collect failed or cancel-collect
                // failed.
                if (isCollect)
                    ToastUtils.show(mContext, R.string.toast_collect_fail);
                else
                    ToastUtils.show(mContext, R.string.toast_cancel_collect_fail);

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

        });
    }

    /**
     * Uses its own SFProgressDialog, dismissed in onFinished, instead of the shared progress
     * dialog. tribeid is sent as an empty string when entity is null.
     */
    private void quitTeam() {
        final SFProgressDialog sfProgressDialog = SFProgressDialog.show(mContext, null, getString(R.string.dialog_quit_team_ing));
        cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/outagglomeration"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("aggid", aggid);
        params.addBodyParameter("tribeid", entity == null ? "" : String.valueOf(entity.getTribeid()));

        mPost = HttpHelper.post(params, new CommonCallback<BaseType<String>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseType<String> obj) {
                handleQuitResult(obj);
            }

            public void handleQuitResult(BaseType<String> entityBaseType) {

                // Any success callback shows the "quit successful" dialog; confirm finishes the
                // activity, cancel keeps it open.
                AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), getString(R.string.dialog_quit_team_successful), new AlertDialogFragment.DialogClickListener() {

                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                sfProgressDialog.dismiss();
            }
        });

    }

    /**
     * Sends the same parameters as quitTeam to the join endpoint, with its own progress dialog.
     */
    private void joinTeam() {

        final SFProgressDialog progressDialog = SFProgressDialog.show(mContext, null, getString(R.string.dialog_attend_team_ing));
        cancelRequest();


        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/joinagglomeration"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("aggid", aggid);
        params.addBodyParameter("tribeid", entity == null ? "" : String.valueOf(entity.getTribeid()));
        mPost = HttpHelper.post(params, new CommonCallback<BaseType<String>>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseType<String> obj) {
                handleJoinResult(obj);
            }

            public void handleJoinResult(BaseType<String> entityBaseType) {
                // Conflict means the user already joined; data-excess means the team is full. Only
                // the remaining case counts as success.
                if (entityBaseType.isConflict()) {
                    ToastUtils.show(mContext, R.string.toast_attented_team);
                } else if (entityBaseType.isDataEscess()) {
                    ToastUtils.show(mContext, R.string.toast_team_number_is_max);
                } else {
                    ToastUtils.show(mContext, R.string.toast_attend_team_sucessful);
                    // After joining, the team is reloaded so updateUI switches the view to the
                    // joined-member layout.
                    requestData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

        });
    }

    @Event(value = {R.id.rl_contact, R.id.iv_team_group_logo, R.id.group_chat})
    @SuppressLint("InflateParams")
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_contact:
                // The contact label's checked state flips on every tap of the row.
                contactClonol.toggle();

                // The popup content is wrapped in a LinearLayout sized to the full screen width
                // and anchored at the anchor view.
                if (popupWindow == null) {
                    final View contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_contatc_clonol_layout, null);
                    LinearLayout wrapper = new LinearLayout(mContext);
                    wrapper.addView(contentView, new ViewGroup.LayoutParams(AutoLayoutHelper.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    popupWindow = new BasePopupWindow(anchor, wrapper, mContext) {
                        // Phone and SMS values pass through decryptText before use, while WeChat
                        // and QQ values are passed as stored. Each branch dismisses the popup
                        // after acting.
                        @Event(value = {R.id.tv_contact_with_phone, R.id.tv_contact_with_sms, R.id.tv_contact_with_weixin, R.id.tv_contact_with_qq})
                        private void contactEvent(View v) {
                            switch (v.getId()) {
                                case R.id.tv_contact_with_phone:
                                    String phone = entity.getMobilephone();
                                    AppHelper.dialPhone(TeamDetailActivity.this.mContext, AppHelper.decryptText(phone));
                                    TeamDetailActivity.this.popupWindow.dismiss();
                                    break;
                                case R.id.tv_contact_with_sms:
                                    String sms = entity.getMessage();
                                    AppHelper.sendSms(TeamDetailActivity.this.mContext, AppHelper.decryptText(sms), null);
                                    TeamDetailActivity.this.popupWindow.dismiss();
                                    break;
                                case R.id.tv_contact_with_weixin:
                                    String weixin = entity.getWechat();
                                    AppHelper.copyAndOpenWechat(TeamDetailActivity.this.mContext, weixin);
                                    TeamDetailActivity.this.popupWindow.dismiss();
                                    break;
                                case R.id.tv_contact_with_qq:
                                    String qq = entity.getQqnumber();
                                    AppHelper.openQqChat(TeamDetailActivity.this.mContext, qq);
                                    TeamDetailActivity.this.popupWindow.dismiss();
                                    break;
                            }
                        }

                        @Override
                        protected void onCreate(View view) {
                            super.onCreate(view);
                            // Injection binds the popup's own @Event method to the views in its
                            // inflated content.
                            ViewHelper.inject(this, view);
                        }
                    };
                }
                popupWindow.showOnTopByAnchor();
                break;
            case R.id.iv_team_group_logo:
                // Only the headman can open the member list from the group logo; for others the
                // tap does nothing.
                if (entity.getIsheadman()) {
                    Intent intent = new Intent(mContext, MemberInforActivity.class);
                    intent.putExtra(KEY_AGGID, aggid);
                    startActivity(intent);
                }
                break;
            case R.id.group_chat:
                com.orhanobut.logger.Logger.d(null == entity ? "entity is null" : "Tribeid = " + entity.getTribeid());
                // If the IM kit is not available, the tap does nothing; otherwise the tribe chat
                // for the entity's tribe id is opened.
                if (null != LoginHelper.getInstance().getIMKit()) {
                    startActivity(LoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(entity.getTribeid()));
                }
                break;

        }
    }

    private void openGroupChat() {
        if (entity != null) {
            startActivity(LoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(123456L));
        }
    }

    /**
     * Guests are asked to log in. The headman confirms and moves on to TeamCardActivity to finish
     * the team; anyone else confirms and then joinTeam runs.
     */
    @Event(value = R.id.btn_submit)
    private void submitEvent(View v) {
        if (HuhaApp.getmApp().getUserEntity().isGuest()) {
            showLoginDialog();
        } else {
            if (entity.getIsheadman()) {
                AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), getString(R.string.dialog_finish_team), new AlertDialogFragment.DialogClickListener() {

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(mContext, TeamCardActivity.class);
                        intent.putExtra("_type", entity.getAggtype());
                        intent.putExtra(KEY_AGGID, aggid);
                        intent.putExtra(KEY_PRODUCTID, entity.getProductid());
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), getString(R.string.dialog_sure_attent_team), new AlertDialogFragment.DialogClickListener() {

                    @Override
                    public void onConfirm() {
                        joinTeam();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After TeamCardActivity returns OK, the team is marked finished locally without a reload.
        // updateUI then disables the headman's button because aggstatus is now true.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            entity.setAggstatus(true);
            updateUI(entity);
        }
    }

    @Override
    protected void onDestroy() {
        // The outstanding request is cancelled and the receiver unregistered before the superclass
        // teardown.
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
        messageReceiver.unregister();
        messageReceiver = null;

        super.onDestroy();
    }

    @Override
    public TeamEntity getParentEntity() {
        return entity;
    }

}
