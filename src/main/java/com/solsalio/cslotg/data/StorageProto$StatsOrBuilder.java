package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$StatsOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasSessions();

	public abstract int getSessions();

	public abstract boolean hasSpender();

	public abstract boolean getSpender();

	public abstract boolean hasProductsBought();

	public abstract int getProductsBought();
}
