/*
 * Receives each batch of chat messages that an appender sends on.
 */
package com.galrania.huhacity.tools.chatqueue;

import com.galrania.huhacity.datas.entities.ChatEntity;

import java.util.List;

public interface RequestCallback
{
	public void doRequest(List<ChatEntity> entitys);
}
