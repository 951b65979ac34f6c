package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$ShareLimitsOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasDate();

	public abstract long getDate();

	public abstract boolean hasBigWin();

	public abstract int getBigWin();

	public abstract boolean hasFiveRow();

	public abstract int getFiveRow();

	public abstract boolean hasLevelUp();

	public abstract int getLevelUp();

	public abstract boolean hasFreeSpins();

	public abstract int getFreeSpins();

	public abstract boolean hasMinigame();

	public abstract int getMinigame();
}
