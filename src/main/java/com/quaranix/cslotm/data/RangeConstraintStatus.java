/*
 * Status for range constraints with no state of its own. fill only delegates, and addSpin and
 * resetAll do nothing, because the range checks read the generator's spin counts.
 */
package com.quaranix.cslotm.data;

import com.google.gson.JsonObject;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(prefix = "c")
@EqualsAndHashCode
@ToString
@Data
public class RangeConstraintStatus extends ConstraintStatus {
	private final static String CSPINS = "spins";

	@Override
	public void fill(JsonObject jsonObject) {
		super.fill(jsonObject);
	}

	public void addSpin() {
		
	}

	public void resetAll() {
		
	}
}
