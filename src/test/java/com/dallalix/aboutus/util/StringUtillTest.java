/*
 * Checks the comma-list helpers and the H5 URL builders, which append user, account, device and
 * API version parameters to a page URL.
 */
package com.dallalix.aboutus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtillTest {

    @Test
    public void anItemIsAddedToOrRemovedFromACommaList() {
        // A new item goes at the end, and an item already present leaves the list unchanged. "1"
        // is not taken as matching "10" or "11", so items are compared whole.
        assertEquals("10,11,1", StringUtill.addOneItem("1", "10,11"));
        assertEquals("10,11", StringUtill.addOneItem("11", "10,11"));
        assertEquals("10,12", StringUtill.removeOneItem("11", "10,11,12"));
    }

    @Test
    public void h5UrlParametersFollowAnExistingQueryAfterAnAmpersand() {
        // The URL already has a query, so the parameters follow an ampersand. Without a login,
        // user_id is present but empty.
        assertEquals("http://h5/page?id=7&user_id=U1&acc_id=C1&device_id=D1&apiVersion=2",
                StringUtill.loginfromforH5Url("http://h5/page?id=7", "C1", "U1", "D1", "2"));
        assertEquals("http://h5/page?id=7&user_id=&acc_id=C1&device_id=D1&apiVersion=2",
                StringUtill.noLoginfromforH5Url("http://h5/page?id=7", "C1", "D1", "2"));
    }
}
