/*
 * Shows one group's chat, identified by the key_aggid extra, as a pull-to-refresh list and lets
 * the user post messages into it. Pulling down loads history pages from the chats endpoint. Page 0
 * also fills the group-leader contact fields and the toolbar, and each later page is prepended
 * above what is already shown. Incoming messages reach messageHandler, which is registered with
 * the app, and appear as placeholders. TimedBatchChatAppender collects these and hands them to
 * requestChatByMessageIds, which fetches their content from the somechats endpoint. changeState
 * moves an item's contentType between loading (1), shown (0) and failed (2), and the adapter maps
 * these onto the spinner, the message body and the retry text.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.MultiItemTypeSupport;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.ChatDto;
import com.galrania.huhacity.datas.entities.ChatEntity;
import com.galrania.huhacity.datas.entities.MessageEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.chatqueue.RequestCallback;
import com.galrania.huhacity.tools.chatqueue.TimedBatchChatAppender;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_group_chat)
@SuppressLint("HandlerLeak")
public class GroupChatActivity extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    // aggid
    private String mAggid;
    // 用户id
    private String mUserid;
    // 是否是群主
    private boolean isHeadman;

    /**
     * Copied from the page-0 response in handleChatResult; mJoinnum goes into the title, and the
     * phone, message, WeChat and QQ values back the contact popup.
     */
    private String mHeadmanicon;
    private String mMobilephone;
    private String mMessage;
    private String mWechat;
    private String mQqnumber;
    private String mJoinnum;
    private String mMembericons;

    /**
     * Created hidden in onCreateOptionsMenu and made visible by updateToolbar once page 0 says
     * whether the user is the group leader.
     */
    private MenuItem mMenuContact;
    private MenuItem mMenuMemberInfo;

    @ViewInject(R.id.et_message)
    EditText mEtMessage;

    @ViewInject(R.id.ptrlv_chat)
    PullToRefreshListView mRefreshListView;

    /**
     * Codes for messageHandler: a send-state update for a posted message, or the id of a newly
     * arrived message.
     */
    public static final int MESSAGE_SEND_STATE = 1;
    public static final int MESSAGE_RECEIVE = 2;

    // 聊天消息列表
    List<ChatEntity> mChatList = new ArrayList<>();

    // 消息列表
    private ListView mChatListView;

    // 适配器
    private QuickAdapter<ChatEntity> mAdapter;

    /**
     * Handle of the last POST issued, whether a history page or a batch of message ids; both
     * request methods call cancelRequest before replacing it.
     */
    private org.xutils.common.Callback.Cancelable mPost;

    /**
     * Next history page to ask for; onPullDownToRefresh passes it and then increments it, and a
     * failed request decrements it so the same page is asked for again.
     */
    private int mPage;
    /**
     * Sent as num for each history page and also given as the first argument to the batch
     * appender.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Name line: user type, a space, then nickname.
     */
    private static final String MEMBER_FORMAT = "%s %s";
    /**
     * Contact popup, built on first use and reused afterwards.
     */
    private BasePopupWindow mPopupWindow;


    /**
     * 消息批量处理器
     */
    private TimedBatchChatAppender mAppender;
    /**
     * Created on the main thread, so it runs there, and the list and adapter changes below happen
     * on the UI thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_SEND_STATE) {
                MessageEntity me = (MessageEntity) msg.obj;
                logger.info("send state" + me.getState());
                // No server id exists yet for a message being sent, so the message's tag is
                // matched against item createtimes.
                changeState(null, me.getTag(), null, me.getState());
            } else if (msg.what == MESSAGE_RECEIVE) {
                MessageEntity me = (MessageEntity) msg.obj;

                String messageId = me.getMessageId();
                logger.info("receive messageid:" + messageId + "groupid: " + me.getGroupId());
                // The placeholder holds only the id, contentType 1 (spinner) and the local time;
                // the appender later triggers the fetch whose result replaces it.
                ChatEntity entity = new ChatEntity(messageId,1,DateUtils2.getCurrentTime());
                add2ChatList(entity);
                mAppender.append(entity);
            }
        }
    };

    @Event(R.id.btn_submit)
    private void submitMessage(View view) {
        String content = mEtMessage.getText().toString();
        // Empty input is ignored.
        if (!TextUtils.isEmpty(content)) {
            String sendTime = DateUtils2.getCurrentTime();
            // Stored with state -1, which changeState's documentation treats as still sending.
            MessageEntity entity = new MessageEntity(mAggid, -1, sendTime, content, 1);
            try {
                //保存到数据库
                MessageEntity.saveValue(entity);
            } catch (DbException e) {
                logger.error(e);
            }
            UserEntity userEntity = HuhaApp.getmApp().getUserEntity();

            // The label comes from isHeadman, which is only set after page 0 has loaded.
            String usertype = isHeadman ? getString(R.string.team_colonel)
                    : getString(R.string.message_member);
            // 将内容显示在listview上
            ChatEntity chatEntity = new ChatEntity(userEntity.getUserid(), userEntity.getUsericon(), userEntity.getNickname(),
                    usertype, content, null, sendTime, 1);
            // Shown at once with contentType 1, so it keeps the spinner until a MESSAGE_SEND_STATE
            // update whose tag matches this item's createtime changes it.
            add2ChatList(chatEntity);
            mEtMessage.setText("");
        }
    }

    /**
     * Appends at the end, so the newest item is last, then rebinds the whole list and scrolls
     * down.
     */
    private void add2ChatList(ChatEntity chatEntity) {
        mChatList.add(chatEntity);
        mAdapter.replaceAll(mChatList);
        mChatListView.setSelection(mChatListView.getBottom());
    }

    /**
     * Returns false when the key_aggid extra is absent; mAggid is set only when the extra is
     * present.
     */
    boolean checkArgs() {
        boolean isOk = true;
        if (getIntent().hasExtra("key_aggid")) {
            mAggid = getIntent().getStringExtra("key_aggid");
        } else {
            isOk = false;
        }
        return isOk;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a group id nothing can be loaded, so the screen closes right away.
        if (!checkArgs()) {
            ToastUtils.showToast(mContext, R.string.args_illeage);
            finish();
            return;
        }

        mUserid = HuhaApp.getmApp().getUserEntity().getUserid();
        mEtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input scrolls to the latest message.
                if (hasFocus)
                    mChatListView.setSelection(mChatListView.getBottom());
            }
        });
        // Both cleanups only log on a database failure; the count then stays 0 and setup
        // continues.
        int i = 0;
        //清除Message表里已读数据
        try {
            i = MessageEntity.clearReadMsgRecord(mAggid);
        } catch (DbException e) {
            logger.error(e);
        }
        logger.info("clear message data with groupid:" + mAggid + ",and delete " + i + " row");
        int count = 0;
        try {
            //清除Message表里已发送成功数据
            count = MessageEntity.clearSendSuccessfulMsgRecond();
        } catch (DbException e) {
            logger.error(e);
        }
        logger.info("clear successful send message with delete " + count + " record");

        // 初始化listview
        initListview();

        // Appender
        initMsgRequest();
    }

    private void initListview() {
        // mChatListView must be set here before anything scrolls it, and the adapter is built
        // before setAdapter uses it.
        mChatListView = mRefreshListView.getRefreshableView();
        mRefreshListView.doPullRefreshing(true, 0);
        mRefreshListView.setOnRefreshListener(this);
        initAdapter();
        mChatListView.setAdapter(mAdapter);
        mChatListView.setDivider(getResources().getDrawable(R.color.transparent));
        mChatListView.setDividerHeight(DensityUtils.dp2px(mContext, 10));
    }

    private void initMsgRequest() {
        // Lets the app deliver incoming and send-state messages to this screen; onDestroy
        // unregisters it.
        HuhaApp.getmApp().setMessageHandler(messageHandler);
        // Each batch the appender releases is sent as one somechats request.
        mAppender = new TimedBatchChatAppender(PAGE_COUNT,2,new RequestCallback() {
            @Override
            public void doRequest(List<ChatEntity> posts) {
                requestChatByMessageIds(posts);
            }
        });
        mAppender.start();
    }


    /**
     * 适配器
     */
    private void initAdapter() {
        // The list starts with null data; all content arrives through replaceAll.
        mAdapter = new QuickAdapter<ChatEntity>(mContext, null, new ChatViewTypeSupport()) {
            @Override
            protected void convert(AdapterViewHolder helper, ChatEntity item) {
                BitmapHelper.bind((ImageView) helper.getView(R.id.iv_logo), item.getUsericon());
                // contentType picks the visible part: 2 shows the retry text, 1 the spinner, 0 the
                // message body.
                helper.setVisible(R.id.tv_load_fail, 2 == item.getContentType());
                helper.setVisible(R.id.pb_loading, 1 == item.getContentType());
                // The leader badge appears when usertype equals the message_clonol string.
                helper.setVisible(R.id.iv_tag_clonol, getString(R.string.message_clonol).equals(item.getUsertype()));

                // 0：成功，其他:失败
                helper.setVisible(R.id.ll_show, item.getContentType() == 0);
                // Tapping the failure text re-queues this item for another fetch.
                helper.setOnClickListener(R.id.tv_load_fail, new ResendClickListener(item));

                helper.setVisible(R.id.time_layout, isNeedTimeLayout(helper.getPosition()));
                helper.setText(R.id.tv_message, item.getContent());
                helper.setText(R.id.tv_time, item.getCreatetime());
                helper.setText(R.id.tv_name, String.format(MEMBER_FORMAT, item.getUsertype(), item.getNickname()));
            }

            @Override
            public boolean isEnabled(int position) {
                // Rows cannot be selected; only the retry text reacts to taps.
                return false;
            }

            // The time header shows on the first row and whenever a row is more than one minute
            // after the previous one: 10:00:00 then 10:01:30 differ by 90000 ms and show it, while
            // 10:00:00 then 10:01:00 differ by exactly 60000 ms and hide it. A time that fails to
            // parse hides it.
            private boolean isNeedTimeLayout(int position) {

                if (position == 0) {
                    return true;
                } else {
                    String time1 = data.get(position).getCreatetime();
                    String time2 = data.get(position - 1).getCreatetime();
                    try {
                        Date date1 = DateUtils2.parseDate(time1, "yyyy-MM-dd HH:mm:ss");
                        Date date2 = DateUtils2.parseDate(time2, "yyyy-MM-dd HH:mm:ss");
                        return (date1.getTime() - date2.getTime()) > 1 * 60 * 1000;
                    } catch (ParseException e) {
                        logger.error(e);
                    }
                }
                return false;
            }
        };

    }


    /**
     * Posts aggid, userid, page and num to the chats endpoint; page 0 is the newest page.
     */
    private void requestChatList(final int page) {
        cancelRequest();
        String url = String.format(AppConfig.baseUrl, "v1/app/chats");
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        params.addBodyParameter("aggid", mAggid);
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ChatDto>>() {
            @Override
            public void onSuccess(BaseType<ChatDto> result) {
                handleChatResult(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, throwable);
                // Undoes the increment made in onPullDownToRefresh so the next pull retries this
                // page.
                mPage--;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Ends the pull-down indicator after success and failure alike.
                mRefreshListView.onPullDownRefreshComplete();
            }

            public void handleChatResult(BaseType<ChatDto> result) {
                // A not-found result shows one toast on page 0 and a different one on later pages.
                if (result.isNotFound()) {
                    if (page == 0)
                        ToastUtils.showToast(mContext, R.string.ctat_message_1);
                    else
                        ToastUtils.showToast(mContext, R.string.chat_message_3);
                } else {

                    ChatDto object = result.getObject();
                    // Only page 0 supplies the header and leader data used by the toolbar and the
                    // popup.
                    if (page == 0 && object != null) {
                        isHeadman = object.getIsheadman();
                        mHeadmanicon = object.getHeadmanicon();
                        mMobilephone = object.getMobilephone();
                        mMessage = object.getMessage();
                        mWechat = object.getWechat();
                        mQqnumber = object.getQqnumber();
                        mJoinnum = object.getJoinnum();
                        mMembericons = object.getMembericons();

                        updateToolbar();
                    }
                    if (object != null) {
                        List<ChatEntity> chats = object.getChats();
                        // Each page is inserted in front of what is loaded, so the list stays
                        // oldest first; only page 0 then scrolls to the bottom.
                        mChatList.addAll(0, chats);
                        mAdapter.replaceAll(mChatList);
                        if (page == 0) {
                            mChatListView.setSelection(mChatListView.getBottom());
                        }
                    }

                }
            }
        });

    }

    /**
     * 更新Toolbar部分功能
     */
    private void updateToolbar() {
        // The join count fills the chat_message title format; this needs the menu items created in
        // onCreateOptionsMenu.
        setTitle(String.format(getString(R.string.chat_message), mJoinnum));
        // 群主显示组员信息，其他人显示联系团长
        mMenuMemberInfo.setVisible(isHeadman);
        mMenuContact.setVisible(!isHeadman);
    }

    /**
     * The signed-in user's own messages use the right-hand layout and type 0, all others the left
     * layout and type 1; getViewTypeCount must stay 2 to cover both.
     */
    class ChatViewTypeSupport implements MultiItemTypeSupport {

        @Override
        public int getItemViewType(int position, Object item) {
            return resolveViewType(position, (ChatEntity) item);
        }

        @Override
        public int getLayoutId(int position, Object item) {
            return resolveLayoutId(position, (ChatEntity) item);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public int resolveLayoutId(int position, ChatEntity item) {
            return mUserid.equals(item.getUserid())
                    ? R.layout.listview_item_group_chat_right : R.layout.listview_item_group_chat_left;
        }

        public int resolveViewType(int position, ChatEntity item) {
            return mUserid.equals(item.getUserid()) ? 0 : 1;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so the app no longer hands this screen new messages.
        HuhaApp.getmApp().setMessageHandler(null);
        // The appender is stopped only if it was started.
        if (mAppender != null && mAppender.isStart()) {
            mAppender.stop();
            mAppender = null;
        }
        // Drops any messages still queued for this handler.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 联系团长
        mMenuContact = menu.add(Menu.NONE, R.id.contact_clonol, Menu.NONE, getString(R.string.contact_clonol));
        // Both items start hidden; updateToolbar reveals the right one after page 0.
        mMenuContact.setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // 组员信息
        mMenuMemberInfo = menu.add(Menu.NONE, R.id.menber_info, 1, getString(R.string.team_information));
        mMenuMemberInfo.setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("InflateParams")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 如果是群主，跳转到“群成员信息”页面
        if (item.getItemId() == R.id.menber_info) {
            // Leaders open the member info screen for this group.
            Intent intent = new Intent(mContext, MemberInforActivity.class);
            intent.putExtra("key_aggid", mAggid);
            startActivity(intent);
        }
        // 如果不是群主，弹出团长联系方式
        else if (item.getItemId() == R.id.contact_clonol) {
            // pop中view未填充
            if (mPopupWindow == null) {
                // Inflated once into a container as wide as the screen; later taps reuse the same
                // popup.
                final View view = LayoutInflater.from(mContext).inflate(R.layout.ui_contatc_clonol_layout, null);
                ViewGroup content = new LinearLayout(mContext);
                content.addView(view, AutoLayoutHelper.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow = getPopWindow(content);
            }
            mPopupWindow.showOnBottomByAnchor();
        }

        return super.onOptionsItemSelected(item);
    }

    private BasePopupWindow getPopWindow(ViewGroup parent) {
        // Anchored on the toolbar; the anonymous subclass injects its own views and click handler
        // from the content view.
        return new BasePopupWindow(mToolBarHelper.getToolbar(), parent, mContext) {

            @ViewInject(R.id.tv_contact_with_phone)
            TextView tvPhone;
            @ViewInject(R.id.tv_contact_with_sms)
            TextView tvSms;
            @ViewInject(R.id.tv_contact_with_weixin)
            TextView tvWeixin;
            @ViewInject(R.id.tv_contact_with_qq)
            TextView tvQQ;

            @Event({R.id.tv_contact_with_phone, R.id.tv_contact_with_sms, R.id.tv_contact_with_weixin, R.id.tv_contact_with_qq})
            private void contactEvent(View view) {
                switch (view.getId()) {
                    case R.id.tv_contact_with_phone:
                        // Phone and SMS values pass through AppHelper.decryptText before use,
                        // while WeChat and QQ are copied as stored.
                        AppHelper.dialPhone(mContext, AppHelper.decryptText(mMobilephone));
                        break;
                    case R.id.tv_contact_with_sms:
                        AppHelper.sendSms(mContext, AppHelper.decryptText(mMessage), null);
                        break;
                    case R.id.tv_contact_with_weixin:
                        AppHelper.copyToClipboard(mWechat, mContext);
                        ToastUtils.showToast(mContext, R.string.toast_copy_weichat_number_success);
                        break;
                    case R.id.tv_contact_with_qq:
                        AppHelper.copyToClipboard(mQqnumber, mContext);
                        ToastUtils.showToast(mContext, R.string.toast_copy_qq_number_success);
                        break;
                }
            }

            @Override
            protected void onCreate(View contentView) {
                super.onCreate(contentView);
                ViewHelper.inject(this, contentView);
                // Each contact option is enabled only if its value is non-empty when the popup is
                // built, so later changes to these fields do not reach it.
                tvPhone.setEnabled(!TextUtils.isEmpty(mMobilephone));
                tvSms.setEnabled(!TextUtils.isEmpty(mMessage));
                tvWeixin.setEnabled(!TextUtils.isEmpty(mWechat));
                tvQQ.setEnabled(!TextUtils.isEmpty(mQqnumber));
            }
        };
    }

    class ResendClickListener implements View.OnClickListener {

        ChatEntity entity;

        public ResendClickListener(ChatEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // The failed item goes back into the appender, so its id is included in a later
            // somechats request.
            mAppender.append(entity);
        }
    }

    /**
     * @param messageId   chatid
     * @param createTime  tag
     * @param entity      服务器返回的消息
     * @param sendsuccess 发送状态,200:成功，-1:发送中，其他:失败
     */
    private void changeState(String messageId, String createTime, ChatEntity entity, int sendsuccess) {
        // Each case stops at the first matching item. An id with no entity marks that item failed
        // (2). An id with an entity replaces the item with the server copy set to shown (0). With
        // no id, createTime is matched and sendsuccess is mapped: 200 gives 0, -1 gives 1, and any
        // other code, such as 500, gives 2.
        for (int i = 0; i < mChatList.size(); i++) {
            ChatEntity chatEntity = mChatList.get(i);
            if (messageId != null) {//id不为空，根据服务器返回结果修改
                if (entity == null) {//请求失败，标记为加载失败
                    if (messageId.equals(chatEntity.getMessageid())) {
                        chatEntity.setContentType(2);
                        mChatList.set(i, chatEntity);
                        mAdapter.replaceAll(mChatList);
                        // Scrolls to the row that changed.
                        mChatListView.setSelection(i);
                        break;
                    }
                } else {//根据结果修改消息内容
                    if (messageId.equals(chatEntity.getMessageid())) {
                        entity.setContentType(0);
                        mChatList.set(i, entity);
                        mAdapter.replaceAll(mChatList);
                        mChatListView.setSelection(i);
                        break;
                    }
                }
            } else {//id为空，根据发送状态设置
                if (createTime != null && createTime.equals(chatEntity.getCreatetime())) {
                    chatEntity.setContentType(sendsuccess == 200 ? 0 : (sendsuccess == -1 ? 1 : 2));
                    mAdapter.replaceAll(mChatList);
                    mChatListView.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * 消息批量处理接口上传
     *
     * @param posts
     */
    private void requestChatByMessageIds(final List<ChatEntity> posts) {
        cancelRequest();
        String url = String.format(AppConfig.baseUrl, "v1/app/somechats");
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        // Joins ids with commas and drops the trailing one, so ids a, b and c give "a,b,c". With
        // no posts, chatids is not sent.
        if (posts != null && posts.size() >= 1) {
            StringBuffer ids = new StringBuffer();
            for (ChatEntity entity : posts) {
                ids.append(entity.getMessageid()).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
            params.addBodyParameter("chatids", ids.toString());
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<List<ChatEntity>>>() {
            @Override
            public void onSuccess(BaseType<List<ChatEntity>> result) {
                handleIdsResult(result);
            }

            public void handleIdsResult(BaseType<List<ChatEntity>> result) {
                if (!result.isNotFound()) {
                    List<ChatEntity> newPost = result.getObject();
                    // The i-th returned entity is taken as the content for the i-th requested id,
                    // so the result must list the same ids in the same order.
                    for (int i = 0; i < posts.size(); i++) {
                        String id = posts.get(i).getMessageid();
                        changeState(id, null, newPost.get(i), 0);
                        // 更新Message表中对应消息的状态
                        try {
                            // Updates the stored state of the message with this id in this group.
                            MessageEntity.updateRelativeMsgState(mAggid, id);
                        } catch (DbException e) {
                            logger.error(e);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A failed request marks every requested item as failed (2) so its retry text
                // appears.
                for (int i = 0; i < posts.size(); i++) {
                    String id = posts.get(i).getMessageid();
                    changeState(id, null, null, 0);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Post-increment: the first pull requests page 0 and leaves mPage at 1.
        requestChatList(mPage++);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
