package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$UserOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasMoney();

	public abstract float getMoney();

	public abstract boolean hasId();

	public abstract int getId();

	public abstract boolean hasSaveTime();

	public abstract long getSaveTime();

	public abstract boolean hasLevelNumber();

	public abstract int getLevelNumber();

	public abstract boolean hasXp();

	public abstract float getXp();

	public abstract boolean hasCurrentXp();

	public abstract float getCurrentXp();

	public abstract boolean hasUnlockedTables();

	public abstract int getUnlockedTables();

	public abstract boolean hasEngineStatus();

	public abstract String getEngineStatus();
}
