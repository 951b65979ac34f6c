/*
 * Holds the app version and the package versions; index rebuilds packagesByName from packages and
 * must run after packages changes.
 */
package com.solsalio.cslotg.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
public class Versions {

    private Version app;
    private List<Version> packages;
    @Setter(AccessLevel.NONE)
    private Map<String, Version> packagesByName = new HashMap<>();

    public void index() {
        packagesByName.clear();
        for(Version v : packages) {
            // A later duplicate name replaces the earlier entry.
            packagesByName.put(v.getName(), v);
        }
    }


}
