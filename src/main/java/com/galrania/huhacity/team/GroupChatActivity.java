/*
 * Shows the message board for one group, whose id comes from the "key_aggid" extra, as a
 * pull-to-refresh list backed by the shared chatEntities list. onInitialize first clears local
 * read records and successfully sent records, then sets up the list, which starts a refresh that
 * loads history pages, and starts polling. submitMessage sends through SFIMServiceWrapApdater,
 * saves a local record and appends a pending row. updateChatStatus later finds that row by message
 * id or creation time and rewrites its content type. onDestroy unregisters the handler, stops the
 * poll timer and cancels any page request.
 */
package com.galrania.huhacity.team;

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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrania.framework.util.DensityUtils;
import com.galrania.framework.util.TimeUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.task.ChatPollTimer;
import com.galrania.huhacity.base.ConditionPopup;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.ChatEntity;
import com.galrania.huhacity.entities.MessageEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;
import com.galrania.im.SFIMServiceWrapApdater;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 聚团留言主页<br>
 */
@ContentView(R.layout.activity_group_chat)
@SuppressLint("HandlerLeak")
public class GroupChatActivity extends ToolBarActivity implements OnRefreshListener<ListView>
{
    /**聚团ID*/
    String groupId;
    /**聚团名称*/
    String groupName;
    String userId;
    /**
     * Chooses which menu item updateTitle shows and the role label given to messages this user
     * sends.
     */
    boolean isLeader;
    String groupType;
    String groupIcon;
    String leaderId;
    String leaderName;
    String productId;
    String groupStatus;
    @ViewInject(R.id.ptrlv_chat)
    PullToRefreshListView chatList;
    ListView listView;
    /**聊天数据适配器*/
    BaseListAdapter<ChatEntity> chatAdapter;
    @ViewInject(R.id.et_message)
    EditText messageInput;
    /**翻页*/
    int pageIndex;
    /**
     * Holds the page request in flight so that loadChatPage and onDestroy can cancel it.
     */
    private Callback.Cancelable requestCallback;
    private MenuItem contactMenuItem;
    private MenuItem teamInfoMenuItem;
    /**聊天数据*/
    List<ChatEntity> chatEntities = new ArrayList<>();
    private ConditionPopup contactPopup;

    /**
     * Created in startPolling; onDestroy stops it and clears the field only while it is still
     * running.
     */
    ChatPollTimer pollTask;

    /**
     * Registered with the application in startPolling and unregistered and nulled in onDestroy.
     */
    Handler handler = new GroupChatHandler(this);

    /**
     * Called only on the first tap of the contact menu item; the popup is then reused.
     */
    private ConditionPopup createContactPopup(ViewGroup content)
    {
        return new ContactPopup(this, layoutHelper.getRootLayout(), content, context);
    }

    /**
     * 加载某一页数据
     *
     * @param index
     */
    private void loadChatPage(int index)
    {
        // Cancels an unfinished earlier page, so that only the most recently requested page can
        // still deliver its callback.
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }
        HttpHelper.MyRequestParams entity = new HttpHelper.MyRequestParams(String.format("https://www.service.example/tttc/%s", "v1/app/chats"));
        entity.addBodyParameter("aggid", groupId);
        entity.addBodyParameter("userid", HuhaCityApplication.getInstance().getCurrentUser().getUserid());
        entity.addBodyParameter("page", String.valueOf(index));
        // Asks for 10 chats per page.
        entity.addBodyParameter("num", String.valueOf(10));
        // The callback is given the page index as well as the activity.
        requestCallback = HttpHelper.post(entity, new ChatHistoryCallback(this, index));
    }

    /**
     * Adds the chat to the shared list and hands the whole list back to the adapter.
     */
    private void appendChat(ChatEntity entity)
    {
        chatEntities.add(entity);
        chatAdapter.setData(chatEntities);
        listView.setSelection(listView.getBottom());
    }


    /**
     * 更新留言状态：已发送、发送失败
     * @param cid    留言ID
     * @param tid    发送时间
     * @param other  从服务器获取的消息对象
     * @param status 发送状态
     */
    final void updateChatStatus(String cid, String tid, ChatEntity other, int status)
    {
        ChatEntity temp;
        // Scans from the oldest entry and stops at the first match; if nothing matches, the list
        // and adapter are left untouched.
        for(int i = 0; i < chatEntities.size(); i++)
        {
            temp = chatEntities.get(i);
            // With a message id, the row is matched by id; without one, it is matched by creation
            // time, which is how rows added by submitMessage (null id) are found.
            if(cid != null)
            {
                // With no server object, the matched row keeps its data and gets type 2. With a
                // server object, that object replaces the row with type 0.
                if(other == null && cid.equals(temp.getMessageid()))
                {
                    temp.setContentType(2);
                    chatEntities.set(i, temp);
                    chatAdapter.setData(chatEntities);
                    listView.setSelection(i);
                    return;
                } else if(cid.equals(temp.getMessageid()))
                {
                    other.setContentType(0);
                    chatEntities.set(i, other);
                    chatAdapter.setData(chatEntities);
                    listView.setSelection(i);
                    return;
                }
            } else//没有留言ID，根据发送时间匹配
            {
                // A null tid matches no row, so the call then has no effect.
                if(tid == null || !tid.equals(temp.getCreatetime()))
                {
                    continue;
                }
                // Maps the send status onto the content type: 200 gives 0, -1 gives 1, and any
                // other value, such as 500, gives 2.
                if(status == 200)
                {
                    temp.setContentType(0);
                } else if(status == -1)
                {
                    temp.setContentType(1);
                } else
                {
                    temp.setContentType(2);
                }
                // temp is the list's own element, so changing it in place needs no set call before
                // the adapter refresh.
                chatAdapter.setData(chatEntities);
                listView.setSelection(i);
                return;
            }
        }
    }

    /**
     * 同步聊天数据
     * @param chats 需要同步的
     */
    private void syncChats(List<ChatEntity> chats)
    {
        // Joins the message ids with commas; for example, ids "a" and "b" become "a,b" once
        // deleteCharAt drops the trailing comma. A null or empty list sends the request with no
        // chatids parameter.
        HttpHelper.MyRequestParams entity = new HttpHelper.MyRequestParams(String.format("https://www.service.example/tttc/%s", "v1/app/somechats"));
        if(chats!=null && chats.size() >= 1)
        {
            StringBuffer sb = new StringBuffer();
            for(ChatEntity chat: chats)
            {
                sb.append(chat.getMessageid()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            entity.addBodyParameter("chatids", sb.toString());
        }
        // This request is not kept in requestCallback, so neither loadChatPage nor onDestroy
        // cancels it.
        HttpHelper.post(entity, new SyncChatsCallback(this, chats));
    }

    /**
     * 初始化ListView
     */
    private void initListView()
    {
        // The adapter is created by initAdapter here, so it must run before setAdapter.
        listView = chatList.getRefreshableView();
        chatList.doPullRefreshing(true, 0L);
        chatList.setOnRefreshListener(this);
        initAdapter();
        listView.setAdapter(chatAdapter);
        listView.setDivider(super.getResources().getDrawable(R.color.transparent));
        listView.setDividerHeight(DensityUtils.dpToPx(context, 10));
    }

    /**
     * 开始接收消息
     */
    private void startPolling()
    {
        // The handler is registered with the application before the timer starts.
        HuhaCityApplication.getInstance().setMessageHandler(handler);
        //启动轮询任务
        pollTask = new ChatPollTimer(10, 2, new PollTaskCallback(this));
        pollTask.start();
    }

    private void initAdapter()
    {
        chatAdapter = new ChatAdapter(this, context, null, new ChatAdapterListener(this));
    }

    /**
     * Needs the menu items made in onCreateOptionsMenu; before those exist, both fields are null.
     * Leaders see the team-info item, and other members see the contact item.
     */
    final void updateTitle()
    {
        this.setTitle(String.format(getString(R.string.chat_message), groupName));
        teamInfoMenuItem.setVisible(isLeader);
        contactMenuItem.setVisible(!isLeader);
    }

    /**
     * 发送消息
     * @param view
     */
    @Event(R.id.tv_send)
    private void submitMessage(View view)
    {
        // Empty input does nothing. When the send fails (a negative result), a toast is shown and
        // the text stays in the box.
        String content = messageInput.getText().toString();
        if(!TextUtils.isEmpty(content))
        {
            String time = TimeUtils.getCurrentTime();
            long result = SFIMServiceWrapApdater.sendToGroup(groupId, content, time);
            if(result < 0L)
            {
                ToastUtils.showToast(context, "发送失败，请检查网络是否可用！");
            } else    //发送成功
            {
                //保存到本地数据库，并在ListView中显示
                MessageEntity entity = new MessageEntity(groupId, -1, time, content, 1);
                try
                {
                    // A database error is only logged; the chat is still shown and the input
                    // cleared.
                    MessageEntity.saveValue(entity);
                } catch(DbException e)
                {
                    logger.logException(e);
                }
                UserEntity currentUser = HuhaCityApplication.getInstance().getCurrentUser();
                // The null message id and the send time used as creation time let updateChatStatus
                // match this row by time later.
                ChatEntity chat = new ChatEntity(currentUser.getUserid(), currentUser.getUsericon(), currentUser.getNickname(),
                        isLeader ? "团长" : "团员", content, null, time, 1);
                appendChat(chat);
                messageInput.setText("");
            }
        }
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState)
    {
        // Without the group id, the screen shows a toast and closes, and none of the setup below
        // runs.
        if(!hasGroupId())
        {
            ToastUtils.showToast(context, R.string.args_illeage);
            finish();
        } else    //允许访问
        {
            userId = HuhaCityApplication.getInstance().getCurrentUser().getUserid();
            messageInput.setOnFocusChangeListener(new FocusChangeListener(this));
            //删除已读的信息
            int successCount = 0;
            try
            {
                // If the delete throws, the logged count stays 0.
                successCount = MessageEntity.clearReadMsgRecord(groupId);
            } catch(DbException e)
            {
                logger.logException(e);
            }
            logger.info("clear message data with groupid:" + groupId + ",and delete " + successCount + " row");
            //删除已发送成功的消息
            successCount = 0;
            try
            {
                successCount = MessageEntity.clearSendSuccessfulMsgRecond();
            } catch(DbException e)
            {
                logger.logException(e);
            }
            logger.info("clear successful send message with delete " + successCount + " record");
            initListView();
            //启动轮询任务
            startPolling();
        }
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Post-increment: the first pull loads page 0, and the next pull loads page 1.
        loadChatPage(pageIndex++);
    }

    /**
     * Has a side effect: when the extra exists, it also stores it in groupId.
     */
    boolean hasGroupId()
    {
        if(getIntent().hasExtra("key_aggid"))
        {
            groupId = getIntent().getStringExtra("key_aggid");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Pull-up does nothing here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Both items start hidden; updateTitle later shows exactly one of them.
        contactMenuItem = menu.add(0, R.id.contact_clonol, 0, getString(R.string.contact_clonol));
        contactMenuItem.setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        teamInfoMenuItem = menu.add(0, R.id.menber_info, 1, getString(R.string.team_information));
        teamInfoMenuItem.setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        //清空handler防止内存泄露
        HuhaCityApplication.getInstance().setMessageHandler((Handler)null);
        //关闭任务
        if(pollTask!=null && pollTask.isRunning())
        {
            pollTask.stop();
            pollTask = null;
        }
        if (requestCallback!=null)
        {
            requestCallback.cancel();
        }
        //清空
        handler= null;
        super.onDestroy();
    }

    @Override
    @SuppressLint("InflateParams")
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.menber_info)
        {
            Intent intent = new Intent(context, MemberInforActivity.class);
            intent.putExtra("key_aggid", groupId);
            startActivity(intent);
        } else if(item.getItemId() == R.id.contact_clonol)
        {
            // Inflates the header and wraps it in a screen-wide layout only the first time; later
            // taps reuse the same popup.
            if(contactPopup==null)
            {
                View header = LayoutInflater.from(context).inflate(R.layout.ui_contatc_clonol_layout, null);
                ViewGroup content = new LinearLayout(context);
                content.addView(header, AutoLayoutHelper.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                contactPopup = createContactPopup(content);
            }
            contactPopup.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
