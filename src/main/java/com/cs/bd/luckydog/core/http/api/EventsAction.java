/*
 * Loads the lottery events from /api/v1/lottery by parsing the data as a list of Event and
 * wrapping it in Events. By default an empty list raises an ApiException with code -10001. The
 * allowEmpty constructor lets callers accept an empty result instead.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EventsAction extends AbsCurrencyAction<Events> {
    public static final String TAG = "EventsAction";
    /**
     * Gson TypeToken for List<Event>, handed to the parent so its parser builds a list. parseData
     * then casts through Object because its declared return type is Events.
     */
    private static final Type TYPE = new TypeToken<List<Event>>() {}.getType();

    private final boolean allowEmpty;

    public EventsAction() {
        this(false);
    }

    public EventsAction(final boolean allowEmpty) {
        super(TAG, TYPE, "/api/v1/lottery");
        this.allowEmpty = allowEmpty;
    }

    @Override
    protected Events parseData(final String dataJson) throws Exception {
        // 接口数据实际按 List<Event> 解析
        List<Event> list = (List<Event>) (Object) super.parseData(dataJson);
        Events events = new Events(list);
        if (!allowEmpty && events.isEmpty()) {
            throw new ApiException("Error code : " + -10001, -10001);
        }
        return events;
    }
}
