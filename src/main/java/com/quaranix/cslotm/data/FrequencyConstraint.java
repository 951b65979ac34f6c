package com.quaranix.cslotm.data;

import com.google.gson.JsonObject;
import com.quaranix.cslotm.data.ConstraintStatus.ConstraintStatusType;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

/**
 * Constraint for controlling the frequency of an event in the list of spins
 * that is produced. It can be used to trigger events at intervals measured in
 * player spins. The class acts like a percentage type of tester, but using
 * the number of spins instead.
 */
public class FrequencyConstraint extends Constraint {

    /**
     * Class containing the status for this class.
     */
    protected FrequencyConstraintStatus status;

    /**
     * Symbol whose weights are adjusted when spins are retried.
     */
    protected int relevantSymbol;

    /**
     * Standard value of not initialized ranges
     */
    protected static final int NOT_DEFINED = -1;

    /**
     * Period of spins after which the status is reset.
     */
    protected int spinPeriod = NOT_DEFINED;

    /**
     * If spinPeriod is defined then the min number of occurrences if any
     */
    protected int minOccurrencesInSpinPeriod = NOT_DEFINED;

    /**
     * If spinPeriod is defined then the max number of occurrences if any
     */
    protected int maxOccurrencesInSpinPeriod = NOT_DEFINED;

    /**
     * If defined, an event happening after fewer spins than this is respun.
     */
    protected int minimumSpinsBetweenEvent = NOT_DEFINED;

    /**
     * Similar to the previous one but apply for a maximum number of spins
     */
    protected int maximumSpinsBetweenEvent = NOT_DEFINED;

    /**
     * Used for streaks of events in a row.
     */
    protected int minimumEventsInARow = NOT_DEFINED;

    /**
     * Used for streaks of events in a row.
     */
    protected int maximumEventsInARow = NOT_DEFINED;

    /**
     * Chance in percentage terms used when deciding whether to add an event.
     */
    protected int chanceOutOf100 = 0;

    /**
     * Initial value of spinsSinceEvent for a new status.
     */
    protected int startingSpinsSinceEvent = 0;

    //------------------------------------------------------------------------//
    // JSON Fields
    //------------------------------------------------------------------------//

    private final static String CSPIN_PERIOD = "spinPeriod";
    private final static String CMIN_OCCURRENCES_IN_SPIN_PERIOD = "minOccurrencesInSpinPeriod";
    private final static String CMAX_OCCURRENCES_IN_SPIN_PERIOD = "maxOccurrencesInSpinPeriod";
    private final static String CMIN_SPINS_BETWEEN_EVENT = "minimumSpinsBetweenEvent";
    private final static String CMAX_SPINS_BETWEEN_EVENT = "maximumSpinsBetweenEvent";
    private final static String CMIN_EVENTS_IN_A_ROW = "minimumEventsInARow";
    private final static String CMAX_EVENTS_IN_A_ROW = "maximumEventsInARow";
    private final static String CHANCE = "chanceOutOf100";
    private final static String CSTARTING_SPINS_SINCE_EVENT = "startingSpinsSinceEvent";


    //------------------------------------------------------------------------
    // Non public methods
    //------------------------------------------------------------------------

    protected boolean bspinPeriod() { return spinPeriod != NOT_DEFINED; };
    /**
     * Each bX() reports whether the matching setting was given. Since -1 means unset, -1 can't
     * serve as a real value.
     */
    protected boolean bminOccurrencesInSpinPeriod() { return minOccurrencesInSpinPeriod != NOT_DEFINED; };
    protected boolean bmaxOccurrencesInSpinPeriod() { return maxOccurrencesInSpinPeriod != NOT_DEFINED; };
    protected boolean bminimumSpinsBetweenEvent() { return minimumSpinsBetweenEvent != NOT_DEFINED;};
    protected boolean bmaximumSpinsBetweenEvent() { return maximumSpinsBetweenEvent != NOT_DEFINED;};
    protected boolean bminimumEventsInARow() { return minimumEventsInARow != NOT_DEFINED;};
    protected boolean bmaximumEventsInARow() { return maximumEventsInARow != NOT_DEFINED;};

    @Override
    public void fill(JsonObject obj) {
        super.fill(obj);
        // The occurrence limits are read only together with spinPeriod. Without it they stay
        // NOT_DEFINED even if the JSON has them.
        if (obj.has(CSPIN_PERIOD)) {
            spinPeriod = obj.get(CSPIN_PERIOD).getAsInt();
            if (obj.has(CMIN_OCCURRENCES_IN_SPIN_PERIOD))
                minOccurrencesInSpinPeriod = obj.get(CMIN_OCCURRENCES_IN_SPIN_PERIOD).getAsInt();
            if (obj.has(CMAX_OCCURRENCES_IN_SPIN_PERIOD))
                maxOccurrencesInSpinPeriod = obj.get(CMAX_OCCURRENCES_IN_SPIN_PERIOD).getAsInt();
        }

        if (obj.has(CMIN_SPINS_BETWEEN_EVENT))
            minimumSpinsBetweenEvent = obj.get(CMIN_SPINS_BETWEEN_EVENT).getAsInt();

        if (obj.has(CMAX_SPINS_BETWEEN_EVENT))
            maximumSpinsBetweenEvent = obj.get(CMAX_SPINS_BETWEEN_EVENT).getAsInt();

        if (obj.has(CMIN_EVENTS_IN_A_ROW))
            minimumEventsInARow = obj.get(CMIN_EVENTS_IN_A_ROW).getAsInt();

        if (obj.has(CMAX_EVENTS_IN_A_ROW))
            maximumEventsInARow = obj.get(CMAX_EVENTS_IN_A_ROW).getAsInt();

        if (obj.has(CHANCE))
            chanceOutOf100 = obj.get(CHANCE).getAsInt();

        if (obj.has(CSTARTING_SPINS_SINCE_EVENT))
            startingSpinsSinceEvent = obj.get(CSTARTING_SPINS_SINCE_EVENT).getAsInt();
    }

    @Override
    public void setStatus(ConstraintStatus c) {
        // A null status means no saved state, so a fresh one is built with zero totals and
        // spinsSinceEvent at startingSpinsSinceEvent. A non-null status must be a
        // FrequencyConstraintStatus, or the cast throws ClassCastException.
        if (c == null) {
            status = new FrequencyConstraintStatus();
            status.setType(getConstraintType());
            status.spinsSinceEvent = startingSpinsSinceEvent;
        } else {
            status = (FrequencyConstraintStatus) c;
        }
        // Set in both branches, so the status always carries this constraint's name.
        status.setName(getName());
    }

    //------------------------------------------------------------------------
    // ConstraintFrequency Methods
    //------------------------------------------------------------------------

    @Override
    public ConstraintStatusType getConstraintType() {
        // Returns null here. Subclasses return the type that setStatus() writes into a new status.
        return null;
    }

    @Override
    public ConstraintStatus getStatus() { return status; }

    @Override
    public ApplyResult test(SpinGenerator sg) {
        // force stays true while forceEvent() still has the final say. Each branch below that
        // settles the result clears it.
        boolean force = true;
        SpinResult result = sg.getResult();
        extraSpins = 0;
        happened = hasHappened(result);

        // Kept in a field because apply() later adjusts the weights of this symbol.
        relevantSymbol = getRelevantSymbol(sg.getEvaluator());  // In case of tweaking.

        this.result = ApplyResult.OK; // At the beginning the result should be ok (nothing needed)
        // Counted before the checks, so the current spin is included. A status at 0 sees 1 on its
        // first test.
        status.addSpin();

        // Check if we haven't reached the min amount of spins at which we can consider the event to happen and fix it.
        if (bminimumSpinsBetweenEvent() && status.spinsSinceEvent < minimumSpinsBetweenEvent) {

            // Respin while the event happens too early
            while(happened && tryAgain(extraSpins)) {
                extraSpins++;
                // Uses smaller arguments than apply() does when it pushes the event in.
                sg.adjustWeights(relevantSymbol, 1, 0.2f);
                sg.spin();
                happened = hasHappened(sg.getResult());
            }
            debugInfo(status.spinsSinceEvent, happened, extraSpins);
            // Inside the minimum gap the event is never added, not even by chance.
            force = false;
        }

        // Past the maximum gap, an event is required only while the period's minimum occurrences
        // are unmet. Otherwise chance decides.
        if (force && bmaximumSpinsBetweenEvent() && status.spinsSinceEvent > maximumSpinsBetweenEvent) {
            if (bminOccurrencesInSpinPeriod() && status.numOfOccurrences < minOccurrencesInSpinPeriod) {
                // If we haven't at least reached the minimum number of occurrences then let the constraint add an event to the list.
                this.result = ApplyResult.ADD_TO_LIST;
                force = false;
            } else {
                // Leave it to chance in forceEvent.
                force = true;
            }
        }

        // Otherwise the event may still be added by chance
        if (force) {
            forceEvent(sg);
        }

        // If we have reached spin period reset the status
        if (status.totalSpins >= spinPeriod) {
            status.resetAll();
            this.result = ApplyResult.OK;
        }
        return this.result;
    }

    /**
     * Adapted to the percentage type of constraint
     * @param sg    SpinGenerator
     */
    private void forceEvent(SpinGenerator sg) {
        // Nothing is added unless maxOccurrencesInSpinPeriod is set and not yet reached. Once the
        // minimum is met, the chance is halved, so 30 becomes 15.
        int chance = this.chanceOutOf100;
        int nextRnd = 0;

        result = ApplyResult.OK;
        if (bmaxOccurrencesInSpinPeriod() && status.numOfOccurrences < maxOccurrencesInSpinPeriod) {

            // Math.abs of the remainder gives 0..99. The test is <, so a chance of 30 accepts 30
            // of those 100 values.
            nextRnd = Math.abs(sg.getEvaluator().getRandom().nextInt() % 100);
            if (bminOccurrencesInSpinPeriod() && status.numOfOccurrences >= minOccurrencesInSpinPeriod) {
                chance = (int) (this.chanceOutOf100 * 0.5f);
            }
            if (nextRnd < chance) {
                result = ApplyResult.ADD_TO_LIST;
            }
        }
    }

    /**
     * Whether apply() adjusts the weights of the relevant symbol before each
     * retried spin. Subclasses may override it.
     *
     * @return true to adjust the relevant symbol
     */
    public boolean tweakSymbol() {
        return true;
    }

    @Override
    public ApplyResult apply(SpinGenerator sg, int remainingSpins) {
        // Respins until the event appears or tryAgain() refuses. tryAgain() is given the number of
        // extra spins so far.
        extraSpins = 0;
        happened = false;
        while(!happened && tryAgain(extraSpins)) {
            extraSpins++;
            if (tweakSymbol())
                sg.adjustWeights(relevantSymbol, 3, 10f);
            sg.spin();
            happened = hasHappened(sg.getResult());
        }
        debugInfo(status.spinsSinceEvent, happened, extraSpins);

        // Do status keeping as we want to keep track of how much they are apart
        if (happened) {
            status.spinsSinceEvent = 0;
            status.numOfOccurrences++;
        }

        // Always returns REMOVE_FOR_LIST, whether or not the event was produced.
        return ApplyResult.REMOVE_FOR_LIST;
    }

    @Override
    public int getRelevantSymbol(SpinCalculator sc) {
        return 1;
    }

    @Override
    public boolean hasHappened(SpinResult sr) {
        // The base never reports the event. test() then never respins, and apply() retries until
        // tryAgain() refuses.
        return false;
    }

    @Override
    public void lastSpin(SpinGenerator sg) {

    }

    @Override
    public boolean canEqual(Object other) {
        // Lets a subclass refuse to equal a FrequencyConstraint of another kind.
        return other instanceof FrequencyConstraint;
    }

    /**
     * Compares the settings, the status and relevantSymbol. hashCode() must use the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FrequencyConstraint)) return false;
        FrequencyConstraint other = (FrequencyConstraint) o;
        if (!other.canEqual(this)) return false;
        if (this.getSpinPeriod() != other.getSpinPeriod()) return false;
        if (this.getMinOccurrencesInSpinPeriod() != other.getMinOccurrencesInSpinPeriod()) return false;
        if (this.getMaxOccurrencesInSpinPeriod() != other.getMaxOccurrencesInSpinPeriod()) return false;
        if (this.getMinimumSpinsBetweenEvent() != other.getMinimumSpinsBetweenEvent()) return false;
        if (this.getMaximumSpinsBetweenEvent() != other.getMaximumSpinsBetweenEvent()) return false;
        if (this.getMinimumEventsInARow() != other.getMinimumEventsInARow()) return false;
        if (this.getMaximumEventsInARow() != other.getMaximumEventsInARow()) return false;
        if (this.getChanceOutOf100() != other.getChanceOutOf100()) return false;
        if (this.getStartingSpinsSinceEvent() != other.getStartingSpinsSinceEvent()) return false;
        final Object thisStatus = this.getStatus();
        final Object otherStatus = other.getStatus();
        if (thisStatus == null ? otherStatus != null : !thisStatus.equals(otherStatus)) return false;
        if (this.relevantSymbol != other.relevantSymbol) return false;
        return true;
    }


    public int getChanceOutOf100() {
        return this.chanceOutOf100;
    }


    public int getMaxOccurrencesInSpinPeriod() {
        return this.maxOccurrencesInSpinPeriod;
    }


    public int getMaximumEventsInARow() {
        return this.maximumEventsInARow;
    }


    public int getMaximumSpinsBetweenEvent() {
        return this.maximumSpinsBetweenEvent;
    }


    public int getMinOccurrencesInSpinPeriod() {
        return this.minOccurrencesInSpinPeriod;
    }


    public int getMinimumEventsInARow() {
        return this.minimumEventsInARow;
    }


    public int getMinimumSpinsBetweenEvent() {
        return this.minimumSpinsBetweenEvent;
    }


    public int getSpinPeriod() {
        return this.spinPeriod;
    }


    public int getStartingSpinsSinceEvent() {
        return this.startingSpinsSinceEvent;
    }





    /**
     * Combines the same fields as equals(), so equal constraints give equal hashes.
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = result * PRIME + this.getSpinPeriod();
        result = result * PRIME + this.getMinOccurrencesInSpinPeriod();
        result = result * PRIME + this.getMaxOccurrencesInSpinPeriod();
        result = result * PRIME + this.getMinimumSpinsBetweenEvent();
        result = result * PRIME + this.getMaximumSpinsBetweenEvent();
        result = result * PRIME + this.getMinimumEventsInARow();
        result = result * PRIME + this.getMaximumEventsInARow();
        result = result * PRIME + this.getChanceOutOf100();
        result = result * PRIME + this.getStartingSpinsSinceEvent();
        final Object thisStatus = this.getStatus();
        result = result * PRIME + (thisStatus == null ? 0 : thisStatus.hashCode());
        result = result * PRIME + this.relevantSymbol;
        return result;
    }

}
