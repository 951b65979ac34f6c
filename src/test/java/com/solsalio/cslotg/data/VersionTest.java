/*
 * Checks Version.split and compare: earlier parts decide before length, a longer version with an
 * equal prefix is greater, and "2.x.3" compares equal to "2.0.3".
 */
package com.solsalio.cslotg.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {
    @Test
    public void versionsCompareByPartsBeforeLength() {
        assertEquals(1, Version.compare(Version.split("1.1"), Version.split("1.0.5")));
        assertEquals(-1, Version.compare(Version.split("1.0"), Version.split("1.0.1_rc")));
        assertEquals(0, Version.compare(Version.split("2.x.3"), Version.split("2.0.3")));
    }
}
