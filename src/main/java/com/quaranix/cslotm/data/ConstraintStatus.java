/*
 * Records a constraint's name and status type so constraint state can be saved and loaded as JSON.
 * The Gson adapter reads the "type" field, maps it through the enum to a status subclass, creates
 * that subclass reflectively and lets its fill method read the remaining fields, with subclasses
 * extending fill after calling this one.
 */
package com.quaranix.cslotm.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

import lombok.Data;

/**
 * Class that maintains track of all the states constraints can take. Used for
 * persistence when loading/saving.
 */

@Data
public class ConstraintStatus {
    private String name;
    private ConstraintStatusType type;

    private final static String CNAME = "name";
    private final static String CTYPE = "type";

    /**
     * Both keys must be present: a missing one makes get return null and the call throws
     * NullPointerException.
     */
    public void fill(JsonObject obj) {
        setName(obj.get(CNAME).getAsString());
        setType(ConstraintStatusType.find(obj.get(CTYPE).getAsString()));
    }

    /**
     * Helper enum for finding the status class of a constraint by name
     */
    public enum ConstraintStatusType {
        /**
         * Each constant names the status class the deserializer instantiates, so that class needs
         * an accessible no-argument constructor.
         */
        FREQUENCY(FrequencyConstraintStatus.class), GAIN(GainConstraintStatus.class), RANGE(RangeConstraintStatus.class);
        public Class<ConstraintStatus> klass;
        private ConstraintStatusType(Class klass) {
            this.klass = klass;
        }

        public static ConstraintStatusType find(String name) {
            // Uppercasing lets "frequency" or "Frequency" both resolve to FREQUENCY.
            String pname = name.toUpperCase(Locale.US);
            for (ConstraintStatusType cst : ConstraintStatusType.values()) {
                if (cst.name().equals(pname)) return cst;
            }
            // An unknown name is an error rather than a null result, so find never returns null.
            throw new AssertionError("ConstraintStatusType " + pname + " doesn't exist!");
        }
    }

    /**
     * Creates the status subclass named by the "type" field.
     */
    public static class ConstraintStatusDeserializer implements JsonDeserializer<ConstraintStatus>, JsonSerializer<ConstraintStatus> {

        @Override
        public ConstraintStatus deserialize(final JsonElement json, Type typeOfT, final JsonDeserializationContext context) {
            ConstraintStatus cs = null;
            JsonObject jobject = json.getAsJsonObject();

            if (jobject.has("type")) {
                ConstraintStatusType type = ConstraintStatusType.find(jobject.get("type").getAsString().toLowerCase());
                try {
                    // The new object first gets its constructor's defaults, then fill overwrites
                    // them from the JSON.
                    cs = type.klass.newInstance();
                    cs.fill(jobject);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Null when the object has no "type" field or reflection fails.
            return cs;
        }

        @Override
        public JsonElement serialize(final ConstraintStatus src, final Type typeOfSource, final JsonSerializationContext context) {
            return context.serialize(src);
        }
    }
}
