/*
 * Collects the fields of one analytics event through chained setters and builds a TrackItem from
 * them. Numeric values are turned into strings as they are set. putParam calls gather extra
 * key-value pairs, and build renders them as a small JSON object before the TrackItem copies the
 * builder's fields.
 */
package com.solsalio.slotgame;

import java.util.HashMap;
import java.util.Map;

public class TrackItemBuilder {
    Category category;
    Event event;
    SubEvent subevent;
    String subeventName;
    String name;
    String value;

    /**
     * 0 means unset; sendEvent then uses the stored user level.
     */
    int level = 0;

    /**
     * Written only by buildJson; stays null when no params were added.
     */
    String json;

    public TrackItem build() {
        buildJson();
        return new TrackItem(this);
    }

    public TrackItemBuilder setCategory(Category category) {
        this.category = category;
        return this;
    }

    public TrackItemBuilder setEvent(Event event) {
        this.event = event;
        return this;
    }

    public TrackItemBuilder setSubevent(SubEvent subevent) {
        this.subevent = subevent;
        return this;
    }

    public TrackItemBuilder setSubeventName(String subeventName) {
        this.subeventName = subeventName;
        return this;
    }

    public TrackItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public TrackItemBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public TrackItemBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    /**
     * Whichever setValue overload is called last wins. A float keeps its decimal point, e.g. 10f
     * gives "10.0", while an int gives "10".
     */
    public TrackItemBuilder setValue(float value) {
        this.value = String.valueOf(value);
        return this;
    }

    public TrackItemBuilder setValue(int value) {
        this.value = String.valueOf(value);
        return this;
    }

    /**
     * Keys are stored already wrapped in quotes; putting the same key again replaces its earlier
     * value.
     */
    private Map<String, String> params = new HashMap<String, String>();


    public TrackItemBuilder putParam(String key, float value) {
        params.put("\"" + key + "\"", String.valueOf(value));
        return this;
    }

    public TrackItemBuilder putParam(String key, int value) {
        params.put("\"" + key + "\"", String.valueOf(value));
        return this;
    }

    /**
     * String values are wrapped in quotes and numbers are not, so the JSON keeps their types, e.g.
     * balance "120.0" renders as "balance": "120.0".
     */
    public TrackItemBuilder putParam(String key, String value) {
        params.put("\"" + key + "\"", "\"" + value + "\"");
        return this;
    }


    /**
     * Joins every pair as key: value with commas in between, e.g. { "sessions": 5, "lines": 20 };
     * the order follows HashMap iteration, not insertion. The last pair is written after the loop
     * so no trailing comma appears. With no params, json is left as it was, which is null on a
     * fresh builder.
     */
    private void buildJson() {
        int s = params.size();
        if (s == 0) {
            return;
        }

        StringBuilder resultJson = new StringBuilder();
        resultJson.append("{ ");

        Object[] array = params.entrySet().toArray();

        for (int i = 0 ; i < s - 1; i++) {
            Map.Entry entry = (Map.Entry) array[i];
            resultJson.append(entry.getKey()).append(": ").append(entry.getValue()).append(", ");
        }

        resultJson.append(((Map.Entry)array[s-1]).getKey()).append(": ").append(((Map.Entry)array[s-1]).getValue()).append(" }");

        json = resultJson.toString();

    }


}
