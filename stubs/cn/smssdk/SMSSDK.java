// Stand-in for the MobSDK SMS SDK (cn.smssdk), an SMS delivery service that can't be had here. A code "sent"
// to a phone is the system property smssdk.code (else four random digits), printed as the SMS would show it;
// submitting checks it. Events reach the handlers on a background thread, as the SDK's do.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String zone, String phone) {
        String code = System.getProperty("smssdk.code", String.format("%04d", new Random().nextInt(10000)));
        synchronized (SMSSDK.class) {
            codes.put(zone + phone, code);
        }
        System.out.println("SMS to +" + zone + " " + phone + ": verification code " + code);
        fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        boolean valid;
        synchronized (SMSSDK.class) {
            valid = code != null && code.equals(codes.get(zone + phone));
        }
        fire(EVENT_SUBMIT_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR, phone);
    }

    private static void fire(final int event, final int result, final Object data) {
        final List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<>(handlers);
        }
        new Thread(() -> {
            for (EventHandler handler : targets) {
                handler.afterEvent(event, result, data);
            }
        }).start();
    }
}
