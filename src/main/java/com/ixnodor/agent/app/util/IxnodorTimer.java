/*
 * Both readings come from System.currentTimeMillis. The microsecond value is milliseconds times
 * 1000, so it never has finer than millisecond resolution.
 */
package com.ixnodor.agent.app.util;

/**
 * 代理统一使用的墙钟时间：毫秒和微秒两种读数。
 */
public class IxnodorTimer {

    public static long getIxnodorTimeMilli() {
        return System.currentTimeMillis();
    }

    public static long getIxnodorTimeMicro() {
        return System.currentTimeMillis() * 1000L;
    }
}
