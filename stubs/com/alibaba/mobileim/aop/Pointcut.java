// Stand-in for the OpenIM SDK (in-memory, no server): a point of the IM UI that an app class (an advice) can customise.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
