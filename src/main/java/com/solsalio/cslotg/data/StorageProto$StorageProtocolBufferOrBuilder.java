package com.solsalio.cslotg.data;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public abstract interface StorageProto$StorageProtocolBufferOrBuilder extends MessageOrBuilder
{
	public abstract List<StorageProto$StorageProtocolBuffer$StorageProduct> getProductsList();

	public abstract StorageProto$StorageProtocolBuffer$StorageProduct getProducts(int index);

	public abstract int getProductsCount();

	public abstract List<? extends StorageProto$StorageProtocolBuffer$StorageProductOrBuilder> getProductsOrBuilderList();

	public abstract StorageProto$StorageProtocolBuffer$StorageProductOrBuilder getProductsOrBuilder(int index);

	public abstract boolean hasLastProductCheckTime();

	public abstract long getLastProductCheckTime();

	public abstract boolean hasNextDailyCoinsAward();

	public abstract long getNextDailyCoinsAward();

	public abstract boolean hasNextDailyCoinsSaveTime();

	public abstract long getNextDailyCoinsSaveTime();

	public abstract boolean hasGameLaunchCount();

	public abstract int getGameLaunchCount();

	public abstract boolean hasDisplayedRateMePopup();

	public abstract boolean getDisplayedRateMePopup();

	public abstract boolean hasNextAdDisplayTime();

	public abstract long getNextAdDisplayTime();

	public abstract boolean hasLastUpdateCheckTime();

	public abstract long getLastUpdateCheckTime();

	public abstract boolean hasAppVersion();

	public abstract int getAppVersion();

	public abstract boolean hasNextRateMeDisplayTime();

	public abstract long getNextRateMeDisplayTime();

	public abstract boolean hasNextRateMeAppVersion();

	public abstract long getNextRateMeAppVersion();
}
