/*
 * Declares a callback type whose only shown member is a three-value connection-state enum.
 */
package com.galrania.framework.smack;

public interface XmppNotifyCallBack {
	
	public static enum ConnectState { CONNECTED,DISCONNECTED,CONNECTING }
	
}
