// Stand-in for the OpenIM SDK (in-memory, no server): records which app class customises which point of the IM UI.
package com.alibaba.mobileim.aop;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        ADVICES.put(pointcut, adviceClass);
    }

    /**
     * A new instance of the class bound to the pointcut, built through its public (Pointcut)
     * constructor; null when none is bound.
     */
    public static synchronized Object newAdvice(PointCutEnum pointcut) {
        Class<?> adviceClass = ADVICES.get(pointcut);
        if (adviceClass == null) {
            return null;
        }
        try {
            Constructor<?> constructor = adviceClass.getConstructor(Pointcut.class);
            return constructor.newInstance(pointcut);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create advice " + adviceClass.getName(), e);
        }
    }
}
