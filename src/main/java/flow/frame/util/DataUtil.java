/*
 * Null-safe helpers for container access and number parsing, with overloads for each container
 * type. The size helpers underlie isEmpty, get and getFirst, so every bounds check treats null
 * like an empty container. The parse methods trim the text and return a default or null instead of
 * throwing. filter and moveToTailIf decide per item through a caller's callback: filter builds a
 * new list, and moveToTailIf reorders the list it is given.
 */
package flow.frame.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import flow.frame.util.callback.ResultCallback;

/**
 * Null-safe helpers for containers and number parsing. A null container has size 0, and an index
 * out of range gives null.
 */
public final class DataUtil {

    private DataUtil() {
    }

    /**
     * The predicate filter uses. It returns true to keep an item.
     */
    public interface Filter<T> {
        boolean accept(T item);
    }

    public static int getSize(@Nullable Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    public static int getSize(@Nullable Object[] array) {
        return array != null ? array.length : 0;
    }

    public static int getSize(@Nullable int[] array) {
        return array != null ? array.length : 0;
    }

    public static int getSize(@Nullable CharSequence text) {
        return text != null ? text.length() : 0;
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return getSize(collection) == 0;
    }

    public static boolean isEmpty(@Nullable Object[] array) {
        return getSize(array) == 0;
    }

    public static boolean isEmpty(@Nullable int[] array) {
        return getSize(array) == 0;
    }

    @Nullable
    public static <T> T get(@Nullable List<T> list, int index) {
        // An index outside 0 to size-1 gives null; for example, index 3 on a three-element list
        // returns null. A null element also gives null, so the result cannot tell a missing index
        // from a stored null.
        return index >= 0 && index < getSize(list) ? list.get(index) : null;
    }

    @Nullable
    public static <T> T get(@Nullable T[] array, int index) {
        return index >= 0 && index < getSize(array) ? array[index] : null;
    }

    @Nullable
    public static <K, V> V get(@Nullable Map<K, V> map, K key) {
        return map != null ? map.get(key) : null;
    }

    @Nullable
    public static <T> T getFirst(@Nullable List<T> list) {
        return get(list, 0);
    }

    public static <T> T getFirst(@Nullable List<T> list, T def) {
        // def is returned only for a null or empty list. A list whose first element is null
        // returns that null, not def.
        return isEmpty(list) ? def : list.get(0);
    }

    @Nullable
    public static <T> T getFirst(@Nullable T[] array) {
        return get(array, 0);
    }

    public static <T> T getFirst(@Nullable T[] array, T def) {
        return isEmpty(array) ? def : array[0];
    }

    @Nullable
    public static <T> T getLast(@Nullable T[] array) {
        // A null or empty array has size 0, so the index becomes -1 and the bounds check returns
        // null.
        return get(array, getSize(array) - 1);
    }

    public static int parseInt(@Nullable String value) {
        return parseInt(value, 0);
    }

    /**
     * Gives def for null, empty or malformed text instead of throwing.
     */
    public static int parseInt(@Nullable String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // Trimming lets " 42 " parse as 42. Text out of int range, such as "3000000000",
            // throws NumberFormatException and gives def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Gives null for null, empty or malformed text.
     */
    @Nullable
    public static Long parseLong(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Same trimming and fallback as parseInt, with the long range.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long parseLong(@Nullable String value, long def) {
        Long result = parseLong(value);
        return result != null ? result : def;
    }

    public static double parseDouble(@Nullable String value, double def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // Text such as "NaN" or "Infinity" parses to those double values rather than to def.
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Parses each element with a default of 0; a null array gives null.
     */
    @Nullable
    public static int[] parseIntArray(@Nullable String[] values) {
        if (values == null) {
            return null;
        }
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each element falls back to 0 separately; for example, {"1", "x", " 3"} gives {1, 0,
            // 3}.
            result[i] = parseInt(values[i]);
        }
        return result;
    }

    /**
     * Index of the first element equal to target, or -1 when absent.
     */
    public static int indexOf(@Nullable Object[] array, @Nullable Object target) {
        for (int i = 0, size = getSize(array); i < size; i++) {
            Object item = array[i];
            // The identity check matches a null target against a null element, and it also skips
            // equals when the element is the target object itself.
            if (item == target || (item != null && item.equals(target))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * New list of the accepted items, in order; a null list gives null.
     */
    @Nullable
    public static <T> List<T> filter(@Nullable List<T> list, Filter<T> filter) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (filter.accept(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Moves the items for which the callback answers true to the end of the list, keeping the
     * relative order of both groups.
     */
    public static <T> void moveToTailIf(@Nullable List<T> list, ResultCallback<T, Boolean> callback) {
        if (isEmpty(list)) {
            return;
        }
        List<T> tail = new ArrayList<>();
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            // A null answer from the callback counts as false, so that item stays where it is.
            if (Boolean.TRUE.equals(callback.onCall(item))) {
                // Removal goes through the iterator so the loop is not disturbed. A list that does
                // not support removal throws UnsupportedOperationException here. For example, [a,
                // B, c, D] with B and D matching becomes [a, c, B, D].
                iterator.remove();
                tail.add(item);
            }
        }
        // The moved items are appended only after the loop ends, so the iteration never visits
        // them a second time.
        list.addAll(tail);
    }
}
