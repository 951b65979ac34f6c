/*
 * Base class for spin rules that are read from JSON. ConstraintDeserializer reads the "type" key
 * in lower case and finds the matching ConstraintType by its name string. It creates that type's
 * class through its no-arg constructor, then calls fill() on the same JSON object to copy the
 * common settings. Subclasses supply the rule logic through apply, test, hasHappened, lastSpin and
 * the status accessors, all of which work against a SpinGenerator or SpinResult.
 */
package com.quaranix.cslotm.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quaranix.slots.engine.SpinCalculator;
import com.quaranix.slots.engine.SpinGenerator;

import java.lang.reflect.Type;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public abstract class Constraint 
{
	protected ConstraintType type;
	protected String name;
	/**
	 * priority starts at 1 and restrictSpins at 20; fill() replaces them only when the matching
	 * key is present.
	 */
	protected int priority = DEFAULT_PRIORITY;
	protected boolean addToPriorityList = false;
	protected int restrictSpins = DEFAULT_SPIN_RESTRICTION;
	protected int extraSpins;
	protected boolean happened;
	protected ApplyResult result = ApplyResult.OK;
	
	public static final int DEFAULT_PRIORITY = 1;
	public static final int DEFAULT_SPIN_RESTRICTION = 20;
	
	protected static final String CTYPE = "type";
	protected static final String CNAME = "name";
	protected static final String CPRIORITY = "priority";
	protected static final String CRESTRICT_SPINS = "restrict_spins";
	/**
	 * The key contains an upper-case "L", and JsonObject.has matches keys case-sensitively.
	 */
	protected static final String CPRIORITYLIST = "add_to_priority_List";
	
	/**
	 * Execute the rule this class represents. 
	 * @param generator that holds all the data
	 * @return the result of the execution of this rule
	 */
	public abstract ApplyResult apply(SpinGenerator generator, int remainingSpins);
	
	public abstract void setStatus(ConstraintStatus status);
	
	public abstract ConstraintStatus getStatus();
	public abstract ConstraintStatus.ConstraintStatusType getConstraintType();
	
	public abstract void lastSpin(SpinGenerator spinGenerator);
	public abstract int getRelevantSymbol(SpinCalculator calculator);
	
	/**
	 * Every key is optional, so an absent key keeps the current value. The type value is
	 * lower-cased first, so "GAIN" resolves to GAINS; an unrecognised type leaves type null.
	 */
	public void fill(JsonObject object){
		
		if(object.has(CNAME))
			this.name = object.get(CNAME).getAsString();
		
		if(object.has(CTYPE))
			this.type = getType(object.get(CTYPE).getAsString().toLowerCase());
		
		if(object.has(CPRIORITY))
			this.priority = object.get(CPRIORITY).getAsInt();
		
		if(object.has(CPRIORITYLIST))
			this.addToPriorityList = object.get(CPRIORITYLIST).getAsBoolean();
		
		if(object.has(CRESTRICT_SPINS))
			this.restrictSpins = object.get(CRESTRICT_SPINS).getAsInt();	
	}
	
	/**
	 * The base version always answers false; a subclass must override it to report anything else.
	 */
	public boolean hasHappened(SpinGenerator spinGenerator) {
		return false;
	}
	
	public abstract boolean hasHappened(SpinResult result);
	public abstract ApplyResult test(SpinGenerator spinGenerator);
	
	/**
	 * Compares against each constant's lower-case name field rather than the enum constant name,
	 * and the comparison is case-sensitive. For example, "frequency_scatters" yields
	 * FREQUENCY_SCATTER, while an unmatched string yields null.
	 */
	protected static ConstraintType getType(String s){
		for(ConstraintType t : ConstraintType.values())
			if(t.name.equals(s))
				return t;
		
		return null;
	}
	
	/**
	 * With the default restriction of 20, tries 0 through 19 return true and try 20 returns false.
	 */
	boolean tryAgain(int trys){
		return trys < this.restrictSpins;
	}

	void debugInfo(int trys, boolean change, int amount){

	}

	public enum ApplyResult {
		OK,
		ADD_TO_LIST,
		REMOVE_FOR_LIST,
		PROCESS_NOW_INGNORE_REST
	}

	public static class ConstraintDeserializer implements JsonDeserializer<Constraint>, JsonSerializer<Constraint>{

		@Override
		public Constraint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			JsonObject jcon = json.getAsJsonObject();
			Constraint constraint = null;
			if(jcon.has("type")){
				// Lower-cased here before the lookup, as fill() does when it reads type again.
				String tmp = jcon.get("type").getAsString().toLowerCase();
				ConstraintType type = Constraint.getType(tmp);
				if(type != null && type.klass != null) {
					try {
						// The subclass needs an accessible no-arg constructor. A missing or
						// unknown type, "none" (no class), or a failed instantiation, yields null.
						constraint = type.klass.newInstance();
						constraint.fill(jcon);
						return constraint;
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}

			return constraint;
		}

		@Override
		public JsonElement serialize(Constraint src, Type typeOfSrc, JsonSerializationContext context) {
			return context.serialize(src);
		}
	}

	/**
	 * Each constant maps a JSON type string to the class the deserializer instantiates; NONE has
	 * no class, so it deserializes to null.
	 */
	public enum ConstraintType {
		/* No Constraint */
		NONE("none", null),

		RANGE_NEWPLAYER("range_newplayer", RangeNewPlayer.class),
		RANGE_NEWTABLE("range_newtable", RangeNewTable.class),
		FREQUENCY_FREESPIN("frequency_freespin", FrequencyFreespins.class),
		FREQUENCY_MINIGAME("frequency_minigame", FrequencyMinigame.class),
		FREQUENCY_WINNINGSTREAK("frequency_winningstreak", FrequencyWinningStreak.class),
		FREQUENCY_LOSINGSTREAK("frequency_losingstreak", FrequencyLosingStreak.class),
		FREQUENCY_SCATTER("frequency_scatters", FrequencyScatters.class),
		FREQUENCY_BIGWIN("frequency_bigwin", FrequencyBigWin.class),

		GAINS("gain", GainConstraint.class),
		NO_GAINS("no_gain", NoGainConstraint.class);
		
		public String name;
		public Class<Constraint> klass;

		ConstraintType(String name, Class klass){
			this.name = name;
			this.klass = klass;

		}
	}
}
