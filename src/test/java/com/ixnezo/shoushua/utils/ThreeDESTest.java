package com.ixnezo.shoushua.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreeDESTest {

    private static final String KEY = "0123456789abcdefghijklmn";

    @Test
    public void roundTripGivesUpperCaseHex() {
        String cipher = ThreeDES.encryptThreeDESECB("{\"name\":\"张三\"}", KEY);
        assertTrue(cipher.matches("[0-9A-F]+"));
        assertEquals(0, cipher.length() % 16);
        assertEquals("{\"name\":\"张三\"}", ThreeDES.decryptThreeDESECB(cipher, KEY));
        assertEquals(cipher, ThreeDES.encryptThreeDESECB("{\"name\":\"张三\"}", KEY));
    }

    @Test
    public void badInputGivesNull() {
        assertNull(ThreeDES.decryptThreeDESECB(null, KEY));
        assertNull(ThreeDES.decryptThreeDESECB("", KEY));
        assertNull(ThreeDES.decryptThreeDESECB("<html>error</html>", KEY));
        assertNull(ThreeDES.decryptThreeDESECB("0123456789ABCDEF", KEY));
        assertNull(ThreeDES.decryptThreeDESECB(ThreeDES.encryptThreeDESECB("x", KEY), "nmlkjihgfedcba9876543210"));
        assertNull(ThreeDES.encryptThreeDESECB(null, KEY));
        assertNull(ThreeDES.encryptThreeDESECB("x", "short"));
    }
}
