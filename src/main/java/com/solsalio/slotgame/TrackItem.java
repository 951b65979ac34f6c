/*
 * Holds one analytics event copied from a TrackItemBuilder, including the JSON its params
 * produced. Lombok supplies getters, equals, hashCode and toString.
 */
package com.solsalio.slotgame;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class TrackItem {

    private Category category;
    private Event event;
    private SubEvent subevent;
    private String subeventName;
    private int level;
    private String name;
    private String value;
    private String json;

    public TrackItem(TrackItemBuilder builder) {
        this.category = builder.category;
        this.event = builder.event;
        this.subevent = builder.subevent;
        this.subeventName = builder.subeventName;
        this.level = builder.level;
        this.name = builder.name;
        this.value = builder.value;
        this.json = builder.json;
    }

    /**
     * Prefers the free-text name, then the enum name, otherwise an empty string, so the result is
     * never null.
     */
    public String resolveSubeventName() {
        return subeventName != null ? subeventName : (subevent != null ? subevent.name() : "");
    }

}
