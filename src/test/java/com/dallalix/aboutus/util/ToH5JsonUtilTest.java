/*
 * Checks the route JSON handed to the H5 page: the state and its quotes come escaped with
 * backslashes, and a params object is embedded as given.
 */
package com.dallalix.aboutus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToH5JsonUtilTest {

    @Test
    public void routeJsonWithoutParamsHasStateOnly() {
        // A null params and the text "null" both produce a state-only object.
        assertEquals("{\\\"state\\\":\\\"member_login\\\"}", ToH5JsonUtil.toResultJson("member_login", null));
        assertEquals("{\\\"state\\\":\\\"home\\\"}", ToH5JsonUtil.toResultJson("home", "null"));
    }

    @Test
    public void routeJsonCarriesTheStatesParams() {
        String params = ToH5JsonUtil.toParamsJson("team_detail", "123", null);
        assertEquals("{\"routeId\":\"123\"}", params);
        // The params object keeps its quotes unescaped inside the escaped outer object.
        assertEquals("{\\\"state\\\":\\\"team_detail\\\",\\\"params\\\":{\"routeId\":\"123\"}}",
                ToH5JsonUtil.toResultJson("team_detail", params));
    }
}
