/*
 * Wraps one configured Gson instance for turning JSON text into objects. The constructor sets
 * pretty printing, an optional version for Gson's @Since and @Until filtering, a date format and
 * null handling. Both fromJson overloads share that instance and return null instead of throwing
 * when the input is empty or cannot be parsed.
 */
package com.galrania.huhacity.tools;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 方法描述：JSON与类型转换的工具类
 */
public class GsonHelper
{
    /**
     * Built once in the constructor and never replaced.
     */
    private Gson gson;
    public static final String TAG = GsonHelper.class.getSimpleName();

    public static final Double VERSION_1_0 = 1.0;
    public static final Double VERSION_1_1 = 1.1;
    public static final Double VERSION_1_2 = 1.2;

    public static boolean isEmpty(String s)
    {
        return s == null || "".equals(s);
    }

    public GsonHelper()
    {
        // The defaults are compact output, no version filter, the default date pattern (selected
        // by the empty string) and nulls left out.
        this(false, null, "", false);
    }

    public GsonHelper(boolean isPrettyPrint, Double version, String datePattern, boolean serializeNulls)
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (isPrettyPrint)
        {
            gsonBuilder.setPrettyPrinting();
        }
        if (null != version)
        {
            gsonBuilder.setVersion(version);
        }
        // A null or empty pattern falls back to one with seconds and milliseconds.
        datePattern = isEmpty(datePattern) ? "yyyy-MM-dd HH:mm:ss SSS" : datePattern;
        gsonBuilder.setDateFormat(datePattern);

        if (serializeNulls)
        {
            gsonBuilder.serializeNulls();
        }
        gson = gsonBuilder.create();
    }

    /**
     * 将Json字符串转换为相应的bean
     *
     * @param string   json字符串
     * @param classOfT 转换到的类对象
     * @return 转换后的该类的bean
     */
    @SuppressWarnings("unchecked")
    public <T> T fromJson(String string, Class<T> classOfT)
    {
        Object target = null;
        if (!isEmpty(string))
        {
            try
            {
                // Any parse failure is logged at info level and leaves target null, so callers
                // must check for null.
                target = gson.fromJson(string, classOfT);
            }
            catch (Exception e)
            {
                Log.i(TAG, e + "the json " + string + " can't not convert to" + classOfT.getName());
            }
        }
        return (T) target;
    }

    /**
     * 该方法能将json字符串转成指定的类，或容器类
     *
     * @param json    json字符串
     * @param typeOfT 指定的类，或容器类.如:Container<Employee>  e = gson.fromJson(json, new TypeToken<Container>(){}.getType()
     * @return 指定的类，或容器类的对象
     */
    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type typeOfT)
    {
        Object target = null;
        if (!isEmpty(json))
        {
            try
            {
                // This overload serves generic targets such as a list of beans, where a plain
                // Class would lose the element type.
                target = gson.fromJson(json, typeOfT);
            }
            catch (Exception e)
            {
                Log.i(TAG, e + "the json " + json + " can't convert to "
                        + typeOfT.getClass().getName());
            }

        }
        return (T) target;
    }
}
