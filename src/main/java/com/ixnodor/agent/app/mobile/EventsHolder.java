/*
 * Hands out one random UUID, created on the first call and kept for the life of the process.
 */
package com.ixnodor.agent.app.mobile;

import java.util.UUID;

/**
 * 代理的设备信息：deviceId2 是本进程内固定不变的设备标识，参与生成 socket id。
 */
public class EventsHolder {
    private static String deviceId2;

    /**
     * Synchronized so that concurrent first calls cannot create two different ids.
     */
    public static synchronized String deviceId2() {
        if (deviceId2 == null) {
            deviceId2 = UUID.randomUUID().toString();
        }
        return deviceId2;
    }
}
