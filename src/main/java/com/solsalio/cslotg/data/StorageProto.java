package com.solsalio.cslotg.data;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class StorageProto
{
	static Descriptors.FileDescriptor					descriptor;
	static Descriptors.Descriptor						internal_static_User_descriptor;

	static GeneratedMessage.FieldAccessorTable			internal_static_User_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_Stats_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_Stats_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_MiscSettings_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_MiscSettings_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_ShareLimits_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_ShareLimits_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_TableSpins_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_TableSpins_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_TableSpins_Spins_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_TableSpins_Spins_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_CheckData_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_CheckData_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_StorageProtocolBuffer_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_StorageProtocolBuffer_fieldAccessorTable;

	static Descriptors.Descriptor						internal_static_StorageProtocolBuffer_StorageProduct_descriptor;
	static GeneratedMessage.FieldAccessorTable			internal_static_StorageProtocolBuffer_StorageProduct_fieldAccessorTable;

	private StorageProto()
	{
	}

	public static void registerAllExtensions(final ExtensionRegistry registry)
	{
	}

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	// Builds the file descriptor, then assigns each message descriptor and its field accessor table.
	static
	{
		final String descriptorData[] = {"",
				"",
				"",
				""};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			@Override
			public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root)
			{
				StorageProto.descriptor = root;
				StorageProto.internal_static_User_descriptor = StorageProto.getDescriptor().getMessageTypes().get(0);
				StorageProto.internal_static_User_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_User_descriptor, new String[] {"Money", "", "SaveTime", "LevelNumber", "", "CurrentXp", "UnlockedTables",
						"EngineStatus", }, StorageProto$User.class, StorageProto$User$Builder.class);
				StorageProto.internal_static_Stats_descriptor = StorageProto.getDescriptor().getMessageTypes().get(1);
				StorageProto.internal_static_Stats_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_Stats_descriptor, new String[] {"Sessions", "Spender", "ProductsBought", }, StorageProto$Stats.class, StorageProto$Stats$Builder.class);
				StorageProto.internal_static_MiscSettings_descriptor = StorageProto.getDescriptor().getMessageTypes().get(2);
				StorageProto.internal_static_MiscSettings_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_MiscSettings_descriptor, new String[] {"Sound", "Music", "Notifications",
						"FacebookConnectHappened", "FacebookLikeHappened", "MarketProducts", "Stats", }, StorageProto$MiscSettings.class, StorageProto$MiscSettings$Builder.class);
				StorageProto.internal_static_ShareLimits_descriptor = StorageProto.getDescriptor().getMessageTypes().get(3);
				StorageProto.internal_static_ShareLimits_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_ShareLimits_descriptor, new String[] {"Date", "", "FiveRow", "LevelUp", "FreeSpins",
						"Minigame", }, StorageProto$ShareLimits.class, StorageProto$ShareLimits$Builder.class);
				StorageProto.internal_static_TableSpins_descriptor = StorageProto.getDescriptor().getMessageTypes().get(4);
				StorageProto.internal_static_TableSpins_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_TableSpins_descriptor, new String[] {"NumOfSpins", }, StorageProto$TableSpins.class,
						StorageProto$TableSpins$Builder.class);
				StorageProto.internal_static_TableSpins_Spins_descriptor = StorageProto.internal_static_TableSpins_descriptor.getNestedTypes().get(0);
				StorageProto.internal_static_TableSpins_Spins_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_TableSpins_Spins_descriptor, new String[] {"TableID", "Spins", }, StorageProto$TableSpins$Spins.class,
						StorageProto$TableSpins$Spins$Builder.class);
				StorageProto.internal_static_CheckData_descriptor = StorageProto.getDescriptor().getMessageTypes().get(5);
				StorageProto.internal_static_CheckData_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_CheckData_descriptor, new String[] {"CheckSavedTime", "UserSavedTime",
						"SettingsSavedTime", "SocialSavedTime", }, StorageProto$CheckData.class, StorageProto$CheckData$Builder.class);
				StorageProto.internal_static_StorageProtocolBuffer_descriptor = StorageProto.getDescriptor().getMessageTypes().get(6);
				StorageProto.internal_static_StorageProtocolBuffer_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_StorageProtocolBuffer_descriptor, new String[] {"Products", "LastProductCheckTime",
						"NextDailyCoinsAward", "NextDailyCoinsSaveTime", "GameLaunchCount", "DisplayedRateMePopup", "NextAdDisplayTime", "LastUpdateCheckTime", "AppVersion", "NextRateMeDisplayTime", "NextRateMeAppVersion", }, StorageProto$StorageProtocolBuffer.class,
						StorageProto$StorageProtocolBuffer$Builder.class);
				StorageProto.internal_static_StorageProtocolBuffer_StorageProduct_descriptor = StorageProto.internal_static_StorageProtocolBuffer_descriptor.getNestedTypes().get(0);
				StorageProto.internal_static_StorageProtocolBuffer_StorageProduct_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(StorageProto.internal_static_StorageProtocolBuffer_StorageProduct_descriptor, new String[] {
						"Price", "Coins", "Bonus", "Name", "Bundle", "Starts", "Expires", "Description", "NameId", }, StorageProto$StorageProtocolBuffer$StorageProduct.class, StorageProto$StorageProtocolBuffer$StorageProduct$Builder.class);
				return null;
			}
		});
	}

}
