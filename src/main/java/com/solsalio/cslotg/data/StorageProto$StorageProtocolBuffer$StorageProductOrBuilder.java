package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$StorageProtocolBuffer$StorageProductOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasPrice();

	public abstract double getPrice();

	public abstract boolean hasCoins();

	public abstract int getCoins();

	public abstract boolean hasBonus();

	public abstract int getBonus();

	public abstract boolean hasName();

	public abstract String getName();

	public abstract boolean hasBundle();

	public abstract String getBundle();

	public abstract boolean hasStarts();

	public abstract long getStarts();

	public abstract boolean hasExpires();

	public abstract long getExpires();

	public abstract boolean hasDescription();

	public abstract String getDescription();

	public abstract boolean hasNameId();

	public abstract int getNameId();
}
