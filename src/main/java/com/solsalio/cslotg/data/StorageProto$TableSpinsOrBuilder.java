package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public abstract interface StorageProto$TableSpinsOrBuilder extends MessageOrBuilder
{
	public abstract List<StorageProto$TableSpins$Spins> getNumOfSpinsList();

	public abstract StorageProto$TableSpins$Spins getNumOfSpins(int index);

	public abstract int getNumOfSpinsCount();

	public abstract List<? extends StorageProto$TableSpins$SpinsOrBuilder> getNumOfSpinsOrBuilderList();

	public abstract StorageProto$TableSpins$SpinsOrBuilder getNumOfSpinsOrBuilder(int index);
}
