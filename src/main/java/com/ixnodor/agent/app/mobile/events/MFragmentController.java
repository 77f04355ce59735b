/*
 * A plain record with public fields that Gson writes out as JSON, with the field names as keys,
 * when toString is called.
 */
package com.ixnodor.agent.app.mobile.events;

import com.google.gson.Gson;

/**
 * nest_fragment_tracking 表的一行：fragment 的类名、生命周期方法、时间戳和耗时（毫秒）。toString() 即该行的 JSON。
 */
public class MFragmentController {
    public String class_name;
    public String method_name;
    public String view_class;
    public String view_class_raw;
    public String view_event;
    public String view_event_raw;
    public String page_name;
    public long timestamp;
    public long duration;

    @Override
    public String toString() {
        // A new Gson on each call; by default Gson leaves null string fields out of the JSON.
        return new Gson().toJson(this);
    }
}
