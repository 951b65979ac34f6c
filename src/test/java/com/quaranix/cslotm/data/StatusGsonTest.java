/*
 * Checks that an engine Status survives a Gson round trip and is tied back to the retribution's
 * constraints. A retribution with three typed constraints is parsed through the custom Constraint
 * deserializer. A Status saved without a version is handed to a SpinCalculator, which must stamp
 * version 1, estimate past awards and give each constraint a fresh status. After its values are
 * changed, the Status is written and read back. A second engine built on it must keep those values
 * and attach the restored statuses to the new constraints.
 */
package com.quaranix.cslotm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaranix.cslotm.data.Constraint.ConstraintType;
import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.RandomSeed;
import com.quaranix.slots.engine.SpinCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The engine status saved and read back with the Gson set-up of Storage. */
public class StatusGsonTest {
    /**
     * Both deserializers are needed: without them the Constraint and ConstraintStatus lists could
     * not be rebuilt as the concrete subclasses that the class assertions check.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Constraint.class, new Constraint.ConstraintDeserializer())
            .registerTypeAdapter(ConstraintStatus.class, new ConstraintStatus.ConstraintStatusDeserializer())
            .create();

    /**
     * Single quotes keep the JSON readable in Java source, and the replace turns them into the
     * double quotes JSON needs; the three type strings pick the three constraint subclasses
     * asserted in the test.
     */
    private static final String RETRIBUTION = ("{'ranges':[{'from':0,'to':-1,'cashback':0.95}],"
            + "'odds':[{'cashback':0.9,'odds':[[1],[1],[1],[1],[1]]}],'miniGameAwards':0.05,'constraints':["
            + "{'type':'gain','name':'g','minCashback':0.5,'ignoreSpinInterval':3},"
            + "{'type':'frequency_freespin','name':'fs','spinPeriod':100,'maxOccurrencesInSpinPeriod':3},"
            + "{'type':'range_newplayer','name':'np','spinRangeStart':0,'spinRangeEnd':10}]}").replace('\'', '"');

    /**
     * Each call parses a new Retribution, so every engine gets its own constraint objects and the
     * final identity check proves reattachment rather than reuse.
     */
    private Retribution retribution() {
        return gson.fromJson(RETRIBUTION, Retribution.class);
    }

    /**
     * Used only for what the constructor does to the Status; the callback does nothing and the
     * other arguments are passed as they stand.
     */
    private static SpinCalculator engine(Retribution r, Status s) {
        return new SpinCalculator(new RandomSeed(), () -> { }, Table.createDefault(), r, s, false);
    }

    /**
     * Maps each element to its runtime class, so lists of subclasses can be compared with a single
     * assertEquals.
     */
    private static List<Object> classes(List<?> items) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) {
            out.add(o.getClass());
        }
        return out;
    }

    @Test
    public void statusRoundTripKeepsValuesAndReattachesConstraintStatuses() {
        Retribution r = retribution();
        List<Constraint> c = r.getConstraints();
        assertEquals(Arrays.asList(GainConstraint.class, FrequencyFreespins.class, RangeNewPlayer.class), classes(c));
        assertEquals(Arrays.asList(ConstraintType.GAINS, ConstraintType.FREQUENCY_FREESPIN, ConstraintType.RANGE_NEWPLAYER),
                Arrays.asList(c.get(0).getType(), c.get(1).getType(), c.get(2).getType()));

        // A save without a version: awards are estimated as 0.05 x 200 total spent.
        Status s = gson.fromJson("{'spins':4,'spentMoney':12,'wonMoney':9,'totalSpins':70,'totalSpentMoney':200,"
                + "'totalWonMoney':150,'effectiveSpins':4,'effectiveSpentMoney':12,'effectiveWonMoney':9,'stack':2.5}".replace('\'', '"'), Status.class);
        SpinCalculator calc = engine(r, s);
        assertEquals(1, s.getVersion());
        assertEquals(10, s.getTotalAwardsWon(), 1e-4);
        // The engine gives every constraint a fresh status in the saved list.
        List<ConstraintStatus> statuses = s.getConstraintStatuses();
        assertEquals(Arrays.asList(GainConstraintStatus.class, FrequencyConstraintStatus.class, RangeConstraintStatus.class),
                classes(statuses));
        assertEquals(Arrays.asList("g", "fs", "np"),
                Arrays.asList(statuses.get(0).getName(), statuses.get(1).getName(), statuses.get(2).getName()));
        assertEquals(Arrays.asList(ConstraintStatusType.GAIN, ConstraintStatusType.FREQUENCY, ConstraintStatusType.RANGE),
                Arrays.asList(statuses.get(0).getType(), statuses.get(1).getType(), statuses.get(2).getType()));
        // Awards go from 10 to 13 and, as addAwards also feeds the stack, the stack goes from 2.5
        // to 5.5; the reloaded Status must keep both values.
        calc.addAwards(3);
        s.updateTrash(1.5f);
        ((GainConstraintStatus) statuses.get(0)).spins = 2;
        FrequencyConstraintStatus f = (FrequencyConstraintStatus) statuses.get(1);
        f.spinsSinceEvent = 5;
        f.totalSpins = 7;
        f.numOfOccurrences = 1;

        String json = gson.toJson(s);
        Status back = gson.fromJson(json, Status.class);
        // Comparing the re-serialised JSON with the first one checks every written field at once,
        // including the subclass fields of each constraint status.
        assertEquals(json, gson.toJson(back));
        assertEquals(classes(statuses), classes(back.getConstraintStatuses()));

        // A version 1 status keeps its awards, and the restored statuses are reattached by name.
        Retribution r2 = retribution();
        // The engine is dropped; its constructor alone must accept version 1 data and reattach the
        // statuses.
        engine(r2, back);
        assertEquals(13, back.getTotalAwardsWon(), 1e-4);
        assertEquals(5.5f, back.getStack(), 0);
        assertEquals(3, back.getConstraintStatuses().size());
        for (int i = 0; i < 3; i++) {
            // assertSame: each new constraint holds the very object in the Status list, so updates
            // made through either one are seen by both.
            assertSame(back.getConstraintStatuses().get(i), r2.getConstraints().get(i).getStatus());
        }
    }
}
