/*
 * Object exposed to web pages as a JavaScript interface. Subclasses supply the two share methods,
 * while do_ad_action parses a JSON action string and starts the matching screen. The context
 * passed to the constructor is used both to build the intents and to start them. Only methods
 * marked @JavascriptInterface can be called from script.
 */
package com.galrania.huhacity.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页（js 对象 huha_ad_action）和推送消息调用 APP 的接口：分享由使用者实现，
 * do_ad_action 按动作打开页面
 */
public abstract class JsShareBridge {

    protected Context mContext;

    public JsShareBridge(Context context) {
        this.mContext = context;
    }

    /**
     * 分享当前页面
     */
    @JavascriptInterface
    public abstract void share(boolean needCallback);

    /**
     * 分享指定内容
     */
    @JavascriptInterface
    public abstract void share(boolean requestUrl, String type, String title, String content, String imgUrl,
                               boolean needCallback);

    /**
     * action 为 JSON，"A" 为动作类型：1 商家详情（MERCHANT_ID），2 站内链接（PAGE_ID、PAGE_TITLE），
     * 3 站外链接（OUT_LINK）；其他类型不处理
     */
    @JavascriptInterface
    public void do_ad_action(String action) {
        // Null or empty input returns before parsing, so no screen is opened.
        if (action == null || action.length() == 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(action);
            // getString throws JSONException when "A" is missing, which lands in the catch below.
            // The other keys use optString, which falls back to an empty string instead of
            // throwing.
            String act = jsonObject.getString("A");
            Intent intent = null;
            if ("1".equals(act)) {
                // 商家详情
                intent = new Intent(mContext, MerchantDetailActivity.class);
                intent.putExtra("key_merchant_id", jsonObject.optString("MERCHANT_ID"));
            } else if ("2".equals(act)) {
                // 站内链接
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", jsonObject.optString("PAGE_TITLE"));
                intent.putExtra("web_id", jsonObject.optString("PAGE_ID"));
            } else if ("3".equals(act)) {
                // 站外链接
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("web_url", jsonObject.optString("OUT_LINK"));
            }
            if (intent != null) {
                // Starting an activity from a non-activity context, such as the application,
                // requires NEW_TASK.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed and then ignored. An unknown action type leaves
            // intent null and likewise opens nothing.
            e.printStackTrace();
        }
    }
}
