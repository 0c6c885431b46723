package me.tallaro.wireless.anetwork.channel.statist;

import java.net.URL;
import java.util.List;
import java.util.Map;

import me.tallaro.wireless.anetwork.channel.aidl.DefaultFinishEvent;

import org.android.spdy.SuperviseData;

/**
 * Notice : the first onXXX() is required to be called.
 */
public interface StatisticsMonitor {

	/**
	 * the interface will be called before connect to server
	 */
	public void onStarted();

	/**
	 * the interface will be called if the task has been connected to server .
	 */
	public void onPosted();

	/**
	 * the interface will be called if the task has been rebuild to server , unlike {@link #onPosted()}
	 */
	public void onDisConnectioned();

	/**
	 * the interface will be called if the task has been connected to server
	 */
	public void onConnected();

	/**
	 * the interface will be called if the task has been get the ip for host of server .
	 */
	public void onDnsed();

	/**
	 * the interface will be called if the task has been received the first byte from server.
	 */
	public void onDataFirstReceiveed();

	/**
	 * the interface will be called if the task has been finished .
	 */
	public void onFinish(DefaultFinishEvent finishEvent);

	/**
	 * the interface will be called if the task is to be degraded to http source.
	 */
	public boolean onDegrade(int errorCode);

	/**
	 * the interface will be called when receiving data has finished.
	 */
	public void onDataFinished(long dataFinishedTime);

	/**
	 * the interface will be called if data received during reading.
	 */
	public void onDataReceiveSize(int totalSize, int packageSize, int deflateNumber, byte[] bytes);

	/**
	 * the interface will be called if the response code received from server .
	 *
	 * @param httpCode
	 */
	public void onResponseCode(int httpCode, Map<String, List<String>> headers);

	/**
	 * the interface will be called if the connection span too long . like : during handshake.
	 *
	 * @param u
	 */
	public void onConnectTimeout(URL u);

	/**
	 * the interface will be called if the socket span too long .step packet exchange
	 *
	 * @param u
	 */
	public void onSocketTimeout(URL u);

	/**
	 * the interface will be called if the lower level has inner exception.
	 *
	 * @param errorCode
	 */
	public void onException(String errorCode);

	/**
	 * the interface will be called if handshake complete.
	 * @param msec the cost time for ssl connection by millisecond .
	 */
	public void onSessionConnected(long msec);

	/**
	 * the interface will be called ssl connection start .
	 *
	 * @param msec
	 */
	public void onSessionStarted(long msec);

	/**
	 * the interface will be called if the time for spdy request span too long .
	 *
	 * @param data SuperviseData
	 */
	public void onStaticsDataReceived(SuperviseData data);

}
