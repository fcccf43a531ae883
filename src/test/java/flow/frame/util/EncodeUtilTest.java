/*
 * Checks EncodeUtil's hex and Base64 conversions on bytes that cover zero, both signed extremes
 * and 0xff, in lowercase and uppercase hex.
 */
package flow.frame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeUtilTest {

    @Test
    public void hexAndBase64RoundTrip() {
        byte[] bytes = {0, 10, (byte) 0xff, 127, -128};
        // Each byte gives two digits whatever its sign; for example, -128 gives 80 and 0xff gives
        // ff.
        assertEquals("000aff7f80", EncodeUtil.encodeHex(bytes));
        assertEquals("000AFF7F80", EncodeUtil.encodeHex(true, bytes));
        assertArrayEquals(bytes, EncodeUtil.decodeHex("000aff7f80"));
        assertNull(EncodeUtil.decodeHex(""));
        assertArrayEquals(bytes, EncodeUtil.decodeBase64(EncodeUtil.encodeBase64(bytes)));
    }
}
