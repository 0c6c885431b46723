/*
 * Maps rows of the SQLite table _unread_msg through xUtils annotations and wraps the queries run
 * on it. Entities are built with one of the constructors and stored by saveValue. The static
 * helpers then update, count or delete rows by tag, group_id, message_id or state without loading
 * entities. Rows whose is_read is 2 are the ones counted as unread, and updateRelativeMsgState
 * takes rows out of that count by writing 1. Every helper except getUnReadMsg reaches the database
 * through DBHelper.getInstance(), and each one passes any DbException on to its caller.
 */
package com.galrania.huhacity.datas.entities;

import com.galrania.huhacity.tools.xutils.DBHelper;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * The static queries refer to the column names in the annotations, not to the Java field names, so
 * renaming a column also means editing those string literals.
 */
@Table(name = "_unread_msg")
public class MessageEntity {
	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * 用于标志群Id
	 */
	@Column(name = "group_id")
	private String groupId;
	
	/**
	 * Set for every row sharing a tag by updateSendMsgState; clearSendSuccessfulMsgRecond deletes
	 * rows whose value here is 200.
	 */
	@Column(name = "state")
	private int state;
	
	/**
	 * 用于消息发送标志
	 */
	@Column(name = "tag")
	private String tag;
	
	@Column(name = "message")
	private String message;
	
	/**
	 * 是否来源于我
	 */
	@Column(name = "from_me")
	private int fromMe;
	
	@Column(name = "message_id")
	private String messageId;
	
	/**
	 * The queries below count 2 as unread, and updateRelativeMsgState writes 1.
	 */
	@Column(name = "is_read")
	private int isRead;
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFromMe() {
		return fromMe;
	}

	public void setFromMe(int fromMe) {
		this.fromMe = fromMe;
	}
	
	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}



	/**
	 * Primary key generated by the database; every constructor except the eight-argument one
	 * leaves it at 0.
	 */
	@Column(autoGen = true, name = "_id", isId=true)
	private int id;

	/**
	 * Leaves messageId null and isRead 0, so a row saved from this object is not among the is_read
	 * = 2 rows counted as unread.
	 */
	public MessageEntity(String groupId, int state, String tag, String message, int fromMe) {
		super();
		this.groupId = groupId;
		this.state = state;
		this.tag = tag;
		this.message = message;
		this.fromMe = fromMe;
	}
	
	/**
	 * Fills only the read-tracking fields; state and fromMe stay 0, and tag and message stay null.
	 */
	public MessageEntity(String groupId, String messageId,int isRead) {
		super();
		this.groupId = groupId;
		this.messageId = messageId;
		this.isRead = isRead;
	}

	public MessageEntity(String groupId, String messageId, int state,
			String tag, String message, int fromMe,int isRead,int id) {
		super();
		this.groupId = groupId;
		this.messageId = messageId;
		this.state = state;
		this.tag = tag;
		this.message = message;
		this.fromMe = fromMe;
		this.isRead = isRead;
		this.id = id;
	}

	/**
	 * No-argument constructor for xUtils, which creates entities by reflection when it reads rows
	 * back.
	 */
	public MessageEntity() {
		super();
	} 
	
	/**
	 * 获取关联的未读消息数
	 * @return
	 * @throws DbException
	 */
	public static long getRealtiveUnReadMsg(String groupId) throws DbException {
		// Counts one group's rows whose is_read is 2; for a group with three such rows and one row
		// at 1, the result is 3.
		return DBHelper.getInstance().selector(MessageEntity.class).where("is_read", "=", "2").and("group_id", "=", groupId).count();
	} 
	
	/**
	 * 保存一条消息
	 * @param entity
	 * @throws DbException
	 */
	public static void saveValue(MessageEntity entity) throws DbException{
		// Inserts the entity through the helper's saveBindingId.
		DBHelper.getInstance().saveBindingId(entity);
	}
	
	/**
	 * 更新消息字段tag关联的消息的状态
	 * @param tag
	 * @param state
	 * @throws DbException
	 */
	public static void updateSendMsgState(String tag, int state) throws DbException{
		// The filter is on tag alone, so every row with that tag gets the new state, whatever its
		// group.
		WhereBuilder whereBuilder = WhereBuilder.b("tag", "=", tag);
		KeyValue keyValue = new KeyValue("state", state);
		DBHelper.getInstance().update(MessageEntity.class, whereBuilder, keyValue);
	}
	
	/**
	 * 删除该群的消息记录
	 * @param groupId
	 * @return
	 * @throws DbException
	 */
	public static int clearReadMsgRecord(String groupId) throws DbException {
		// Deletes every row of the group whether read or not, and returns the number of rows
		// removed.
		return DBHelper.getInstance().delete(MessageEntity.class, WhereBuilder.b("group_id", "=", groupId));
	}

	/**
	 * 清除发送成功后的消息记录
	 * @return
	 * @throws DbException
	 */
	public static int clearSendSuccessfulMsgRecond() throws DbException {
		// Deletes rows in all groups whose state equals 200, and returns how many were removed.
		return DBHelper.getInstance().delete(MessageEntity.class, WhereBuilder.b("state", "=", "200"));
	}
	
	/**
	 * 更新与该消息关联的消息记录
	 * @param groupId
	 * @param messageId
	 * @return
	 * @throws DbException
	 */
	public static int updateRelativeMsgState(String groupId, String messageId) throws DbException {
		KeyValue keyValue = new KeyValue("is_read", "1");
		// Both message_id and group_id must match; the matching rows get is_read 1, which drops
		// them from both unread counts, and the number of updated rows is returned.
		return DBHelper.getInstance().update(MessageEntity.class, WhereBuilder.b("message_id", "=", messageId).and("group_id", "=", groupId), keyValue);
	}
	
	/**
	 * 统计未读消息数
	 * @return
	 * @throws DbException
	 */
	public static int getUnReadMsg(DbManager dbManager) throws DbException {
		// Counts is_read = 2 rows over all groups on the given manager; the long count is narrowed
		// to int.
		return (int) dbManager.selector(MessageEntity.class).where("is_read", "=", "2").count(); 
	}

	@Override
	public String toString() {
		// Includes id and every mapped column.
		return "MessageEntity [groupId=" + groupId + ", messageId="
				+ messageId + ", state=" + state + ", tag=" + tag
				+ ", message=" + message + ", fromMe=" + fromMe + ", isRead="
				+ isRead + ", id=" + id + "]";
	}
	
}
