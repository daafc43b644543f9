/*
 * Checks that CustomBase64 turns "abc" into one fixed string, that decoding undoes encoding for
 * one, two, three and more characters, and that null encodes to null while an empty string decodes
 * to empty.
 */
package com.lanvelor.fnsdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomBase64Test {

    @Test
    public void encodesWithTheSdkTableAndDecodesBack() {
        assertEquals("7ryV", CustomBase64.encode("abc"));
        for (String text : new String[] {"a", "ab", "abc", "order=A1&uid=9"}) {
            assertEquals(text, CustomBase64.decode(CustomBase64.encode(text)));
        }
        assertNull(CustomBase64.encode(null));
        assertEquals("", CustomBase64.decode(""));
    }
}
