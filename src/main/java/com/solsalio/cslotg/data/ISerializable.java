/*
 * Contract for objects that write themselves to, and read themselves from, binary data streams.
 */
package com.solsalio.cslotg.data;

import java.io.DataInput;
import java.io.DataOutput;

public interface ISerializable {

	public void deserialize(DataInput pDataInput);
	
	public void serialize(DataOutput pDataOutput);
}
