package com.galrania.huhacity.interfaces;

import java.util.Map;

public interface RegisterCallBack {


    public void movePreStep();

    public void moveNextStep();

    /**
     * Values are untyped Objects keyed by string, the same shape setRegInfo accepts.
     */
    public Map<String, Object> getRegInfo();

    /**
     * 发送处理验证请求
     */
    public void setSubmitVerifyCode();

    /**
     * 设置标志处理
     *
     * @param isShow
     * @param errorTip
     */
    public void setMarkProgress(boolean isShow, String errorTip);

    /**
     * 设置注册请求数据
     *
     * @param key
     * @param value
     */
    public void setRegInfo(String key, Object value);

}
