/*
 * Checks that a JSONBean subclass written by toString reads back through JSON.from, from text or
 * from what JSON.parse returns. Also checks that null or malformed text gives null instead of an
 * exception.
 */
package flow.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONTest {

    public static class Bean extends JSONBean {
        /**
         * The fields are package-private, and the test expects JSON.from to fill them anyway.
         */
        int id;
        String name;
        List<Integer> values;
    }

    @Test
    public void beanToStringReadsBack() {
        Bean bean = JSON.from("{\"id\":3,\"name\":\"a\",\"values\":[1,2]}", Bean.class);
        Bean copy = JSON.from(bean.toString(), Bean.class);
        assertEquals(3, copy.id);
        assertEquals("a", copy.name);
        assertEquals(2, copy.values.size());
        assertEquals(3, JSON.from(JSON.parse(bean.toString()), Bean.class).id);
    }

    @Test
    public void badInputGivesNull() {
        assertNull(JSON.from((String) null, Bean.class));
        assertNull(JSON.from("{not json", Bean.class));
        assertNull(JSON.parse("[1,2"));
    }
}
