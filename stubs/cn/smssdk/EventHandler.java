// Stand-in for the MobSDK SMS SDK (cn.smssdk): the callback of an SMS event.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
