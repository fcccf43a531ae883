package flow.frame.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Gson-backed JSON helpers. The from(String, ...) forms give null for null or malformed input
 * instead of throwing.
 */
public final class JSON {
    public static final String TAG = "JSON";

    private static final Gson GSON = new Gson();

    private JSON() {
    }

    @Nullable
    public static <T> T from(@Nullable String json, Class<T> clazz) {
        // The cast selects the Type overload instead of calling this method again.
        return from(json, (Type) clazz);
    }

    @Nullable
    public static <T> T from(@Nullable String json, Type type) {
        // Empty text is treated like null and never reaches Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Throwable is caught, so any failure gives null, whether it is malformed text or a value
        // that does not fit the type.
        try {
            return GSON.fromJson(json, type);
        } catch (Throwable e) {
            FlowLog.d(TAG, "from: 解析json失败", e);
            return null;
        }
    }

    @Nullable
    public static <T> T from(@Nullable JSONObject json, Class<T> clazz) {
        // Going through the text means a JSONObject is read with the same Gson rules as a string.
        return json != null ? from(json.toString(), clazz) : null;
    }

    /**
     * Parses text into a JSONObject, or null when it is not a JSON object.
     */
    @Nullable
    public static JSONObject parse(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A JSON array, or text that is not an object, throws here and gives null.
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null object gives the text "null".
     */
    public static String toJson(@Nullable Object obj) {
        return GSON.toJson(obj);
    }
}
