/*
 * Holds a named version with recommended and minimum version strings, and keeps each also as an
 * int array for use with compare. The explicit setters parse the string right away, while the
 * getters parse only when no array is cached yet.
 */
package com.solsalio.cslotg.data;

import java.util.Arrays;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

@Data
public class Version {

    private String name;
    private String recommended;
    private String minimum;
    @Getter(AccessLevel.NONE)
    private int[] recommendedInt;
    @Getter(AccessLevel.NONE)
    private int[] minimumInt;

    public int[] getRecommendedInt() {

        if (recommendedInt == null) {
            recommendedInt = split(recommended);
        }

        return recommendedInt;
    }

    public int[] getMinimumInt() {
        if (minimumInt == null) {
            minimumInt = split(minimum);
        }
        return minimumInt;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
        recommendedInt = split(recommended);
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
        minimumInt = split(minimum);
    }

    public static int[] split(String version){

        String[] segments = null;

        // Anything after the first underscore is dropped, so "1.2_beta" is parsed as "1.2".
        if (version.contains("_")) {
            segments = version.split("_");
        }

        String[] parts = null;
        if (segments != null) {
            parts = segments[0].split("\\.");
        } else {
            parts = version.split("\\.");
        }

        int[] intarr = new int[parts.length];

        for (int i = 0; i < parts.length; i++) {
            try {
                // A non-numeric part leaves its slot at 0, so "1.x.3" gives [1, 0, 3].
                intarr[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException nfe) {
            };
        }

        return intarr;

    }

    /**
     * Values are compared position by position; when one array is a prefix of the other, the
     * longer one is the higher version.
     */
    public static int compare(int[] v1, int[] v2) {
        // [1, 3] against [1, 2, 9] returns 1 at index 1, while [1, 2] against [1, 2, 0] finds no
        // differing slot and returns -1 by length.
        for (int i=0; i<Math.min(v1.length, v2.length); i++)
        {
            if (v1[i] > v2[i])
            {
                return 1;
            }
            if (v1[i] < v2[i])
            {
                return -1;
            }
        }
        if (v1.length > v2.length) {
            return 1;
        }
        if (v1.length < v2.length) {
            return -1;
        }
        return 0;
    }
}
