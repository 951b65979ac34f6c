package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$CheckDataOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasCheckSavedTime();

	public abstract long getCheckSavedTime();

	public abstract boolean hasUserSavedTime();

	public abstract long getUserSavedTime();

	public abstract boolean hasSettingsSavedTime();

	public abstract long getSettingsSavedTime();

	public abstract boolean hasSocialSavedTime();

	public abstract long getSocialSavedTime();
}
