package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$TableSpins$SpinsOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasTableID();

	public abstract int getTableID();

	public abstract boolean hasSpins();

	public abstract int getSpins();
}
