/*
 * Checks that a JSON request body with Chinese text comes back unchanged after encrypt then
 * decrypt, and that the encrypted form differs from the input.
 */
package com.dallalix.aboutus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AppDESUtilTest {

    @Test
    public void requestBodySurvivesEncryptThenDecrypt() {
        String json = "{\"loginId\":\"张三\",\"channel\":\"出行\",\"pageNo\":1}";
        String encrypted = AppDESUtil.encrypt(json);
        assertNotEquals(json, encrypted);
        assertEquals(json, AppDESUtil.decrypt(encrypted));
    }
}
