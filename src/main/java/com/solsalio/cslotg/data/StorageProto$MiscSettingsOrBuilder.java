package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StorageProto$MiscSettingsOrBuilder extends MessageOrBuilder
{
	public abstract boolean hasSound();

	public abstract boolean getSound();

	public abstract boolean hasMusic();

	public abstract boolean getMusic();

	public abstract boolean hasNotifications();

	public abstract boolean getNotifications();

	public abstract boolean hasFacebookConnectHappened();

	public abstract boolean getFacebookConnectHappened();

	public abstract boolean hasFacebookLikeHappened();

	public abstract boolean getFacebookLikeHappened();

	public abstract boolean hasMarketProducts();

	public abstract String getMarketProducts();

	public abstract boolean hasStats();

	public abstract StorageProto$Stats getStats();

	public abstract StorageProto$StatsOrBuilder getStatsOrBuilder();
}
