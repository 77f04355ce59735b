/*
 * Keeps event rows in memory, grouped by table name. Callers append a row string to a table in the
 * shared db, then read that table's rows back in insertion order. Both methods lock the same DB
 * instance.
 */
package com.ixnodor.agent.app.mobile.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件的落库：各采集点把一行 JSON 写进 db 的某张表（nest_socket、nest_fragment_tracking），
 * 调用方用 rows(table) 按插入顺序读出。
 */
public class MobileDispatcher {
    public static DB db = new DB();

    public static class DB {
        private final HashMap<String, List<String>> tables = new HashMap<String, List<String>>();

        public synchronized void insert(String row, String table) {
            List<String> rows = tables.get(table);
            if (rows == null) {
                rows = new ArrayList<String>();
                tables.put(table, rows);
            }
            rows.add(row);
        }

        public synchronized List<String> rows(String table) {
            List<String> rows = tables.get(table);
            // Returns a copy, so the caller's list does not change with later inserts. A table
            // that was never written gives a new empty list.
            return rows == null ? new ArrayList<String>() : new ArrayList<String>(rows);
        }
    }
}
