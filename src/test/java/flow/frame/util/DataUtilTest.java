/*
 * Pins down DataUtil's lenient helpers. Parse methods fall back to a default instead of throwing:
 * 0 when none is given, and null for the one-argument parseLong. Accessors give 0, null or a given
 * default for null lists and out-of-range indexes. moveToTailIf reorders a list in place.
 */
package flow.frame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import flow.frame.util.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void parseFallsBackToDefaults() {
        assertEquals(-1, DataUtil.parseInt("", -1));
        assertEquals(-1, DataUtil.parseInt(null, -1));
        assertEquals(7, DataUtil.parseInt("7", -1));
        assertEquals(0, DataUtil.parseInt("x"));
        // A decimal string is not a whole number, so this gives null rather than a truncated 1.
        assertNull(DataUtil.parseLong("1.5"));
        assertEquals(-1L, DataUtil.parseLong("abc", -1));
        assertEquals(2.5, DataUtil.parseDouble("2.5", -1.0), 0.0);
        assertEquals(-1.0, DataUtil.parseDouble("$", -1.0), 0.0);
        // Each element is parsed on its own, and an unparseable one becomes 0 while the array
        // keeps its length.
        assertArrayEquals(new int[]{3, 0}, DataUtil.parseIntArray(new String[]{"3", "?"}));
    }

    @Test
    public void nullAndOutOfRangeAreSafe() {
        List<String> none = null;
        assertEquals(0, DataUtil.getSize(none));
        assertNull(DataUtil.getFirst(none));
        assertEquals("", DataUtil.getFirst(none, ""));
        assertNull(DataUtil.get(new String[]{"a"}, 1));
        assertEquals("b", DataUtil.getLast(new String[]{"a", "b"}));
        assertEquals(-1, DataUtil.indexOf(new Object[]{1, 2}, 3));
        assertEquals(1, DataUtil.indexOf(new Object[]{1, 2}, 2));
    }

    @Test
    public void moveToTailIfKeepsOrder() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
        DataUtil.moveToTailIf(list, new ResultCallback<Integer, Boolean>() {
            @Override
            public Boolean onCall(Integer i) {
                return i % 2 == 0;
            }
        });
        // The even numbers go to the end and both groups keep their relative order, so the split
        // is stable.
        assertEquals(Arrays.asList(1, 3, 5, 2, 4), list);
    }
}
