/*
 * Adds a spin counter to the base status, restored from the "spins" member in fill and raised by
 * addSpin.
 */
package com.quaranix.cslotm.data;

import com.google.gson.JsonObject;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Data
public class GainConstraintStatus extends ConstraintStatus {
	
	public int spins;

	@Override
	public void fill(JsonObject jsonObject) {
		super.fill(jsonObject);
		// fill expects a "spins" member in the JSON.
		spins = jsonObject.get("spins").getAsInt();
	}

	public void addSpin() {
		this.spins++;
	}
	
}
