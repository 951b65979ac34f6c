/*
 * Holds the slot game's configuration, read as JSON from bundled resources, and the player's saved
 * state, kept in protobuf builders and stored in the "data" SharedPreferences. The constructor
 * reads the tables before their ordering and levels, then the game configuration. load merges each
 * saved record through readBinary, and the save methods write records back through
 * PreferenceDataOutputStream with one editor commit per call. A check record copies the user save
 * time so that load can reset state when the two disagree. Bet stepping shares the
 * mCurrentBetIndex cursor across several methods, and per-table spin counts are indexed by table
 * position.
 */
package com.solsalio.cslotg.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.solsalio.crypto.CipherProvider;
import com.solsalio.slotgame.SMApplication;
import com.solsalio.cslotg.scene.ReelSpinState;
import com.solsalio.asset.AssetBucket;
import com.solsalio.asset.AssetDirectory;
import com.solsalio.asset.ResourceEntry;
import com.quaranix.cslotm.data.Constraint;
import com.quaranix.cslotm.data.ConstraintStatus;
import com.quaranix.cslotm.data.Retribution;
import com.quaranix.cslotm.data.Status;
import com.quaranix.cslotm.data.Table;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.robotmedia.billing.security.b;
import net.robotmedia.billing.security.c;

public class Storage {
	// Runtime stored settings
	private StorageProto.StorageProtocolBuffer.Builder runtimeSettings = StorageProto.StorageProtocolBuffer
			.newBuilder();
	// Editable user information
	private StorageProto.User.Builder userBuilder = StorageProto.User
			.newBuilder();
	// Runtime Check data so the user can't change the save game time on file
	private StorageProto.CheckData.Builder checkDataBuilder = StorageProto.CheckData
			.newBuilder();
	// General Settings, mostly boolean values
	private StorageProto.MiscSettings.Builder miscSettingsBuilder = StorageProto.MiscSettings
			.newBuilder();
	/**
	 * Share limits are read by load but written only by saveSharingLimits; callers edit them
	 * through getShareLimitsBuilder. clear does not reset them.
	 */
	private StorageProto.ShareLimits.Builder shareLimitsBuilder = StorageProto.ShareLimits
			.newBuilder();
	/**
	 * Spin counts per table, padded by loadTableSpins to one entry per position in mTableOrdering;
	 * getNumOfTableSpins uses the position as the list index.
	 */
	private StorageProto.TableSpins.Builder tableSpinsBuilder = StorageProto.TableSpins
			.newBuilder();

	/**
	 * Keyed by each level's own level number, as set by readLevels.
	 */
	private SparseArray<LevelData> mlevelArray = new SparseArray<LevelData>();

	private ReelSpinState mReelSpinState;
	/**
	 * Bet lookups use keys 0 through size() - 1, so a gap in the resource's indexes yields null at
	 * that key.
	 */
	private SparseArray<Float> mBetSizeArray = new SparseArray<Float>();
	private GameConfiguration mGameConfig;
	private Status mStatus;
	private Retribution mRetribution;
	private Versions mVersions;
	/**
	 * Keyed by table folder, while ordering entries find their table through getPckage, so package
	 * names in the ordering must match folders.
	 */
	private Map<String, XTable> mTables = new HashMap<String, XTable>();
	private TableData mTableOrdering[];
	private ProductPrices mProductPrices;
	private ProductPrices mProductPricesInDollars;
	private StoreData mStoreData;
	private PaytableValues mPaytableValues;
	private boolean firstRun;
	/**
	 * Running total, seeded from the stored per-table counts by loadTableSpins and advanced by
	 * getAndIncrementTotalNumOfSpins; it is not written to any record.
	 */
	private int totalNumOfSpins = 0;

	private Gson gson;
	private SMApplication mContext;

	/**
	 * Package-private so PreferenceDataOutputStream can reach the output wrapper; readBinary uses
	 * the matching input wrapper.
	 */
	CipherProvider safe;

	/**
	 * Shared cursor into mBetSizeArray; getDefaultBet, getMaxBetIndexByLevel and setMaxBetSize
	 * reposition it, and increaseBet and decreaseBet step from it.
	 */
	private int mCurrentBetIndex;

	private static final String LOGTAG = "Storage";

	/**
	 * The Gson adapters let Constraint and ConstraintStatus be built by their own deserializers.
	 * load must be called after construction, because clear needs the game configuration that
	 * refreshConfiguration reads.
	 */
	public Storage(final SMApplication applicationContext, CipherProvider safe) {
		this.mContext = applicationContext;
		this.safe = safe;
		gson = new GsonBuilder().registerTypeAdapter(Constraint.class,
				new Constraint.ConstraintDeserializer())
				.registerTypeAdapter(ConstraintStatus.class,
						new ConstraintStatus.ConstraintStatusDeserializer())
				.create();
		loadInitConfiguration();
		refreshConfiguration();
		mReelSpinState = new ReelSpinState();
	}

	/**
	 * readTables and readTableOrdering share one try because the ordering assigns ids through
	 * mTables. readLevels then needs mTableOrdering to mark level unlocks, so the order of these
	 * steps matters. Every other reader has its own try, so one failure does not stop the rest.
	 */
	public void loadInitConfiguration() {
		try {
			readTables();
			readTableOrdering();
		} catch (final Exception e) {
		}
		try {
			readRetribuion();
		} catch (final Exception e) {
		}
		try {
			readLevels();
		} catch (final Exception e) {
		}
		try {
			readProductPricesInDollars();
		} catch (final Exception e) {
		}
		try {
			readBetSizeList();
		} catch (final Exception e) {
		}
		try {
			readVersions();
		} catch (final Exception e) {
		}
		try {
			readPaytableValues();
		} catch (final Exception e) {

		}
	}

	/**
	 * Rereads the game configuration, store data and versions; each failing read is swallowed and
	 * the next still runs.
	 */
	public void refreshConfiguration() {

		try {
			readGameConfiguration();
		} catch (final Exception e) {
		}
		try {
			readProducts();
		} catch (final Exception e) {
		}
		try {
			readVersions();
		} catch (final Exception e) {
		}
	}

	/**
	 * Returns null for a level number with no entry.
	 */
	public LevelData getLevel(final int level) {
		return mlevelArray == null ? null : mlevelArray.get(level);
	}

	public Collection<XTable> getTablePackages() {
		return mTables.values();
	}

	public TableData[] getTables() {
		return mTableOrdering;
	}

	public XTable getTableByName(final String name) {
		return mTables.get(name);
	}

	/**
	 * ids are positions in mTableOrdering, as assigned by readTableOrdering; an out-of-range id
	 * returns null.
	 */
	public Table getTableByID(final int id) {
		Table out = null;
		if (id >= 0 && id < mTableOrdering.length) {
			final String fp = mTableOrdering[id].getPckage();
			out = mTables.get(fp);
		}
		return out;
	}

	public Status getEngineStatus() {
		return mStatus;
	}

	public int getLevelCount() {
		return mlevelArray.size();
	}

	public boolean isSound() {
		return miscSettingsBuilder.getSound();
	}

	public StorageProto.Stats.Builder getStats() {
		return miscSettingsBuilder.getStatsBuilder();

	}

	public boolean isMusic() {
		return miscSettingsBuilder.getMusic();
	}

	public boolean hasFacebookConnectHappened() {
		return miscSettingsBuilder.getFacebookConnectHappened();
	}

	public boolean hasFacebookLikeHappened() {
		return miscSettingsBuilder.getFacebookLikeHappened();
	}

	public void setFacebookConnectHappened(final boolean value) {
		miscSettingsBuilder.setFacebookConnectHappened(value);
	}

	public void setFacebookLikeHappened(final boolean value) {
		miscSettingsBuilder.setFacebookLikeHappened(value);
	}

	public boolean isNotifications() {
		return miscSettingsBuilder.getNotifications();
	}

	public void setNotifications(final boolean value) {
		miscSettingsBuilder.setNotifications(value);
	}

	public long getNextDailyCoinsAwarded() {
		return runtimeSettings.getNextDailyCoinsAward();
	}

	public void setNextDailyCoinsAwarded(final long awarded) {
		runtimeSettings.setNextDailyCoinsAward(awarded);
	}

	public void setMusic(final boolean value) {
		miscSettingsBuilder.setMusic(value);
	}

	public void setSound(final boolean value) {
		miscSettingsBuilder.setSound(value);
	}

	public StoreData getStoreData() {
		return mStoreData;
	}

	public void setStoreData(final StoreData data) {
		this.mStoreData = data;
	}

	public PaytableValues getPaytableValues() {
		return mPaytableValues;
	}

	public void setPaytbleValues(final PaytableValues mPaytableValues) {
		this.mPaytableValues = mPaytableValues;
	}

	public long getLastProductCheckTime() {
		return runtimeSettings.getLastProductCheckTime();
	}

	public void setLastProductCheckTime(final long checkTime) {
		runtimeSettings.setLastProductCheckTime(checkTime);
	}

	/**
	 * Saves the user record at once through setUserMoney.
	 */
	public void setInitialMoney() {
		setUserMoney(mGameConfig.getInitialMoney());
	}

	/**
	 * Rounds to two decimals: 10.00 plus 0.125 gives 1012.5 after scaling, Math.round makes 1013,
	 * and the stored value is 10.13. Each money change is saved at once through saveUser, which
	 * also writes the runtime and check records.
	 */
	public void addUserMoney(final float increase) {
		final float test = userBuilder.getMoney() + increase;
		final float finalNum = Math.round(test * 100) / (float) 100;

		userBuilder.setMoney(finalNum).setId(userBuilder.getId())
				.setSaveTime(System.currentTimeMillis());
		saveUser();
	}

	public void setUserMoney(final float userMoney) {
		final float finalNum = Math.round(userMoney * 100) / (float) 100;
		userBuilder.setMoney(finalNum).setId(userBuilder.getId())
				.setSaveTime(System.currentTimeMillis());
		saveUser();
	}

	public float getUserMoney() {

		return userBuilder.getMoney();

	}

	/**
	 * There is no balance check, so a decrease larger than the balance stores a negative amount,
	 * rounded the same way as addUserMoney.
	 */
	public void spendUserMoney(final float decrease) {
		final float temp = userBuilder.getMoney();

		final float decreaseValue = temp - decrease;
		userBuilder.setMoney(
				Math.round(decreaseValue * 100) / (float) 100).setId(
				userBuilder.getId());
		userBuilder.setSaveTime(System.currentTimeMillis());
		saveUser();
	}

	public int getUserLevelNumber() {
		return userBuilder.getLevelNumber();
	}

	/**
	 * Null when the user's level number has no entry in mlevelArray.
	 */
	public LevelData getUserLevel() {
		return mlevelArray.get(getUserLevelNumber());
	}

	/**
	 * Scans every ordering entry and keeps the last one whose table is unlocked, falling back to
	 * the first. With tables 0 to 3 and only 0 and 2 unlocked, table 2 is returned. The ordering
	 * must be non-empty.
	 */
	public TableData getLastTableData() {
		TableData table = mTableOrdering[0];
		for (int x = 0; x < mTableOrdering.length; ++x) {
			final XTable temp = mTables.get(mTableOrdering[x].getPckage());
			if (temp.isUnlocked()) {
				table = mTableOrdering[x];
			}

		}
		return table;
	}

	/**
	 * Resets the bet cursor to index 0 and returns the maximum bet size of the user's level;
	 * nothing else is stored.
	 */
	public float setMaxBetSize() {
		final float temp = mlevelArray.get(getUserLevelNumber())
				.getMaxBetSize();
		mCurrentBetIndex = 0;
		mCurrentBetIndex = 0;
		if (mCurrentBetIndex < mBetSizeArray.size() - 1) {
		}
		return temp;
	}

	/**
	 * Only the builder changes; call adjustUnlockTables to unlock tables for the new level, and
	 * save to persist it.
	 */
	public void setUserLevel(final int level) {
		userBuilder.setLevelNumber(level);
	}

	public float getUserXp() {
		return userBuilder.getXp();
	}

	public float getUserCurrentXp() {
		return userBuilder.getCurrentXp();
	}

	public int getUserUnlockedTables() {
		return userBuilder.getUnlockedTables();
	}

	public void setUserUnlockedTables(final int highLevel) {
		userBuilder.setUnlockedTables(highLevel);
	}

	/**
	 * Adds to the builder only; the change is persisted by the next save or saveUser.
	 */
	public void addUserXp(final float xp) {
		final float ret = userBuilder.getXp();
		userBuilder.setXp(ret + xp);
	}

	public int getBonusCoinTime() {
		return mGameConfig.getBonusCoinTime();
	}

	public GameConfiguration getGameConfig() {
		return mGameConfig;
	}

	public long getNextAdDisplayTime() {
		return runtimeSettings.getNextAdDisplayTime();
	}

	public void setNextAdDisplayTime(final long time) {
		runtimeSettings.setNextAdDisplayTime(time);
	}

	public int getBonusCoinValue() {
		return mlevelArray.get(getUserLevelNumber()).getBonus();
	}

	/**
	 * clear runs first because mergeFrom combines the stored fields with what is already in each
	 * builder, and repeated fields such as the table spins would be appended. A missing or
	 * unreadable user record counts as a first run: state is reset and the spin list is padded and
	 * saved. The results of the later reads are not checked, so a missing record leaves its
	 * builder cleared.
	 */
	public void load() {
		clear();

		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		if (!readEncryptedData(prefs, StaticInfo.USER_DATA_PREF_ID, userBuilder)) {
			clear();
			loadTableSpins();
			firstRun = true;
		} else {
			// readEngineStatus also falls back to a new Status when the JSON parses to null.
			if (userBuilder.getEngineStatus() == null) {
				mStatus = new Status();
			} else {
				readEngineStatus(userBuilder.getEngineStatus());
			}

			readEncryptedData(prefs, StaticInfo.MISC_DATA_PREF_ID, miscSettingsBuilder);
			// Must follow the misc settings read, because the market products JSON is stored inside the
			// misc settings record.
			readMarketProducts(miscSettingsBuilder.getMarketProducts());
			readEncryptedData(prefs, StaticInfo.STORAGE_DATA_PREF_ID, runtimeSettings);
			readEncryptedData(prefs, StaticInfo.SHARE_DATA_PREF_ID, shareLimitsBuilder);
			readEncryptedData(prefs, StaticInfo.TABLE_SPINS_PREF_ID, tableSpinsBuilder);
			loadTableSpins();
			readEncryptedData(prefs, StaticInfo.CHECK_DATA_PREF_ID, checkDataBuilder);
			// Save times more than 5 seconds apart reset all builders, including the user just
			// loaded. The reset is not written back until the next save.
			if (checkTampering(checkDataBuilder.getUserSavedTime())) {
				clear();
			}
		}
		// Runs in both branches so the unlock and download flags match the current level and the
		// installed resources.
		adjustUnlockTables();
		adjustDownloadedTables();
	}

	/**
	 * Returns false when the key is absent or empty, or when reading or merging throws.
	 */
	private boolean readEncryptedData(final SharedPreferences prefs,
			final String key, final GeneratedMessageV3.Builder builder) {
		boolean success = false;
		try {
			final DataInputStream content = readBinary(prefs, key);
			if (content != null) {
				builder.mergeFrom(content);
				success = true;
			}
		} catch (final Exception ignore) {
		}
		return success;
	}

	/**
	 * Returns true unless an exception escapes. PreferenceDataOutputStream catches its own
	 * IOExceptions, so those do not make the result false.
	 */
	private boolean writeEncryptedData(final Editor edr,
			final String key, final Message message) {
		boolean success = false;
		try {
			final PreferenceDataOutputStream out = writeBinary(edr, key);
			out.writeMessage(message);
			out.commitToPreferences();
			success = true;
		} catch (final Exception e) {
		}
		return success;
	}

	/**
	 * Leaves shareLimitsBuilder, the loaded configuration and totalNumOfSpins untouched, and needs
	 * mGameConfig to be loaded.
	 */
	public void clear() {
		firstRun = false;
		initalizeUser();
		runtimeSettings.clear();
		checkDataBuilder.clear();
		miscSettingsBuilder.clear();
		tableSpinsBuilder.clear();

	}

	/**
	 * A fresh user starts at level 1 with the configured initial money and id 0, and with a new
	 * engine status.
	 */
	private void initalizeUser() {
		userBuilder.clear();
		userBuilder.setMoney(mGameConfig.getInitialMoney()).setLevelNumber(1)
				.setId(0);
		mStatus = new Status();
	}

	private void readEngineStatus(final String engineStatus) {
		mStatus = gson.fromJson(engineStatus, Status.class);
		if (mStatus == null)
			mStatus = new Status();
	}

	/**
	 * The engine status travels inside the user record, so it has to be set before the user
	 * builder is built.
	 */
	private void writeEngineStatus() {
		final String engineStatus = gson.toJson(mStatus);
		userBuilder.setEngineStatus(engineStatus);

	}

	public ProductPrices getProductPrices() {
		return mProductPrices;
	}

	public ProductPrices getProductPricesInDollars() {
		return mProductPricesInDollars;
	}

	public void setProductPrices(final ProductPrices mProductPrices) {
		this.mProductPrices = mProductPrices;
	}

	/**
	 * Falls back to an empty ProductPrices when the JSON yields null.
	 */
	private void readMarketProducts(final String marketProducts) {
		mProductPrices = gson.fromJson(marketProducts, ProductPrices.class);
		if (mProductPrices == null)
			mProductPrices = new ProductPrices();
	}

	/**
	 * Only saveSettings calls this; save writes the misc record without refreshing the product
	 * JSON.
	 */
	private void writeMarketProducts() {
		final String marketProducts = gson.toJson(mProductPrices);
		miscSettingsBuilder.setMarketProducts(marketProducts);
	}

	/**
	 * On failure, as long as the entry's current source reports a root, the entry is switched to
	 * the "apk" asset directory and the read is retried.
	 */
	public void readProducts() {
		final ResourceEntry resourceEntry = mContext.resourceIndex
				.getEntry(928085541);
		try {
			mStoreData = gson.fromJson(
					new InputStreamReader(AssetBucket.openStreamFromContext(
							mContext, resourceEntry)), StoreData.class);
		} catch (final Exception ex) {
			if (resourceEntry.getSource().getRoot() != null) {
				resourceEntry.setSource(new AssetDirectory("apk"));
				readProducts();
			}
		}
	}

	/**
	 * Uses the same fallback and retry as readProducts.
	 */
	public void readPaytableValues() {
		final ResourceEntry resourceEntry = mContext.resourceIndex
				.getEntry(230423715);
		try {
			mPaytableValues = gson.fromJson(
					new InputStreamReader(AssetBucket.openStreamFromContext(
							mContext, resourceEntry)), PaytableValues.class);
		} catch (final Exception ex) {
			if (resourceEntry.getSource().getRoot() != null) {
				resourceEntry.setSource(new AssetDirectory("apk"));
				readPaytableValues();
			}
		}
	}

	/**
	 * Gives each table its position in the ordering as its id. A package with no loaded table
	 * throws here, which loadInitConfiguration swallows, and mTableOrdering is already assigned by
	 * then.
	 */
	private void readTableOrdering() {

		TableOrdering result = gson.fromJson(
				new InputStreamReader(AssetBucket.openStreamFromContext(
						mContext,
						mContext.resourceIndex
								.getEntry(2132821001))),
				TableOrdering.class);
		mTableOrdering = result.getOrderedTables();
		final StringBuilder sb = new StringBuilder("Sorted tables: ");

		for (int x = 0; x < mTableOrdering.length; ++x) {
			final XTable temp = mTables.get(mTableOrdering[x].getPckage());
			temp.setId(x);
			sb.append(new StringBuilder().append("[ id").append(x).append(' ')
					.append(temp.getName()).append(" (")
					.append(temp.getFolder()).append(") ]  ").toString());
		}
	}

	/**
	 * Takes every "engine" entry whose name starts with table_ and skips those that fail to parse.
	 * A later table with the same folder replaces an earlier one in mTables.
	 */
	private void readTables() {
		final List<XTable> tempTables = new ArrayList<XTable>();
		for (final ResourceEntry entry : mContext.resourceIndex.getEntriesByName("engine")) {
			try {
				if (entry.getName().startsWith("table_")) {
					tempTables
							.add(gson.fromJson(
									new InputStreamReader(AssetBucket
											.openStreamFromContext(mContext,
													entry)), XTable.class));
				}
			} catch (final Exception ex) {

			}
		}
		for (final XTable table : tempTables) {
			mTables.put(table.getFolder(), table);
		}
	}

	public Retribution getRetribution() {
		return mRetribution;
	}

	private void readRetribuion() {
		mRetribution = gson.fromJson(
				new InputStreamReader(AssetBucket.openStreamFromContext(
						mContext,
						mContext.resourceIndex
								.getEntry(-1663048924))),
				Retribution.class);

	}

	public Versions getVersions() {
		return mVersions;
	}

	private void readVersions() {

		mVersions = gson.fromJson(
				new InputStreamReader(AssetBucket.openStreamFromContext(
						mContext,
						mContext.resourceIndex
								.getEntry(659387214))),
				Versions.class);
		mVersions.index();

	}

	/**
	 * The post-processing call runs on each freshly parsed object, so it is never applied twice to
	 * the same configuration.
	 */
	private void readGameConfiguration() {

		mGameConfig = gson.fromJson(
				new InputStreamReader(AssetBucket.openStreamFromContext(
						mContext,
						mContext.resourceIndex
								.getEntry(-1248868129))),
				GameConfiguration.class);
		mGameConfig.bonusCoinTimeToMilliseconds();

	}

	/**
	 * tableUnlock is a 1-based position in mTableOrdering: a level numbered 4 with tableUnlock 3
	 * sets levelUnlock 4 on the table at mTableOrdering[2]. Zero or less unlocks nothing, and
	 * positions past the ordering are ignored.
	 */
	private void readLevels() {
		int i;
		final Type levelDataType = new TypeToken<List<LevelData>>() {
		}.getType();

		final List<LevelData> levelList = gson.fromJson(
				new InputStreamReader(AssetBucket.openStreamFromContext(
						mContext,
						mContext.resourceIndex.getEntry(-1441528555))),
				levelDataType);

		for (i = 0; i < levelList.size(); i++) {
			final LevelData currentLevel = levelList.get(i);
			mlevelArray.append(currentLevel.getLevelNumber(), currentLevel);
		}
		for (i = 0; i < levelList.size(); i++) {
			final LevelData currentLevel = levelList.get(i);
			if (currentLevel.getTableUnlock() > 0) {
				final int temp = currentLevel.getTableUnlock() - 1;
				if (temp < mTableOrdering.length) {
					final TableData tempTable = mTableOrdering[temp];
					mTables.get(tempTable.getPckage()).setLevelUnlock(
							currentLevel.getLevelNumber());
				}
			}
		}
	}

	/**
	 * Only ever unlocks, so tables stay unlocked if the level later drops. For example, level 5
	 * unlocks every table whose levelUnlock is 5 or less.
	 */
	public void adjustUnlockTables() {
		final int level = getUserLevelNumber();
		for (final TableData tdata : mTableOrdering) {
			final XTable table = mTables.get(tdata.getPckage());
			if (level >= table.getLevelUnlock()) {
				table.setUnlocked(true);
			}
		}
	}

	/**
	 * A table counts as downloaded when the resource index has an entry keyed by the hashCode of
	 * its folder path plus "/scene_table.scml". It is checked for being outdated only when its
	 * folder source exists and is the same object as that entry's source; otherwise it is marked
	 * current.
	 */
	public void adjustDownloadedTables() {
		for (final TableData tdata : mTableOrdering) {
			final XTable table = mTables.get(tdata.getPckage());
			final ResourceEntry entry = mContext.resourceIndex
					.getEntry((table.getFolder() + "/scene_table.scml")
							.hashCode());
			table.setDownloaded(entry != null);
			final AssetDirectory bucket = mContext.resourceIndex
					.getSource(table.getFolder());
			if (bucket != null && bucket == entry.getSource()) {
				table.setOutdated(isOutdated(bucket));
			} else {
				table.setOutdated(false);
			}
		}
	}

	/**
	 * A package not listed in mVersions is never outdated, and a listed package whose bucket has
	 * no version property always is. Otherwise it is outdated when Version.compare ranks the
	 * required minimum above the bucket's split version.
	 */
	public boolean isOutdated(final AssetDirectory bucket) {
		boolean outdated = false;
		final Version version = mVersions.getPackagesByName().get(
				bucket.getName());
		if (version != null) {
			if (!bucket.getProperties().containsKey("version")) {
				outdated = true;
			} else {
				final int[] bucketVersionIntegers = Version.split((String) bucket
						.getProperties().get("version"));
				outdated = Version.compare(version.getMinimumInt(),
						bucketVersionIntegers) > 0;
			}
		}
		return outdated;
	}

	/**
	 * Entries are stored by their own index, so a repeated index keeps the last value read.
	 */
	private void readBetSizeList() {
		final BetSizePairs[] bPList = gson.fromJson(new InputStreamReader(
				AssetBucket.openStreamFromContext(mContext,
						mContext.resourceIndex.getEntry(154681231))),
				BetSizePairs[].class);

		for (final BetSizePairs bP : bPList) {
			mBetSizeArray.put(bP.getIndex(), bP.getValue());
		}
	}

	private void readProductPricesInDollars() {
		mProductPricesInDollars = gson.fromJson(new InputStreamReader(
				AssetBucket.openStreamFromContext(mContext,
						mContext.resourceIndex.getEntry(1527537834))),
				ProductPrices.class);
	}

	/**
	 * Times are in milliseconds: a user save time of 1000000 against a check time of 1006000
	 * differs by 6000, which is over 5000 and flags tampering.
	 */
	private boolean checkTampering(final long checkTime) {
		final long diff = userBuilder.getSaveTime() - checkTime;
		final long difference = Math.abs(diff);
		// Both times come from the same value in createCheckData, so they differ only when records
		// of the user and the check data were written separately or altered.
		if (difference > 5000) {
			return true;
		} else
			return false;

	}

	/**
	 * Writes the user, misc, runtime, table spin and check records into one editor and commits
	 * them together. Share limits are not written. It always returns true, because write errors
	 * are only printed inside PreferenceDataOutputStream.
	 */
	public boolean save() {
		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		final Editor edr = prefs.edit();
		// As in saveUser, the engine status goes into the user record before it is built.
		writeEngineStatus();
		userBuilder.setSaveTime(System.currentTimeMillis());
		final StorageProto.User user = userBuilder.build();
		PreferenceDataOutputStream out = writeBinary(edr, StaticInfo.USER_DATA_PREF_ID);
		out.writeMessage(user);
		out.commitToPreferences();

		final StorageProto.MiscSettings misc = miscSettingsBuilder.build();
		out = writeBinary(edr, StaticInfo.MISC_DATA_PREF_ID);
		out.writeMessage(misc);
		out.commitToPreferences();

		final StorageProto.StorageProtocolBuffer runTime = runtimeSettings
				.build();
		out = writeBinary(edr, StaticInfo.STORAGE_DATA_PREF_ID);
		out.writeMessage(runTime);
		out.commitToPreferences();

		final StorageProto.TableSpins tableSpins = tableSpinsBuilder.build();
		out = writeBinary(edr, StaticInfo.TABLE_SPINS_PREF_ID);
		out.writeMessage(tableSpins);
		out.commitToPreferences();

		// Must follow the setSaveTime above so that the check copies the stamp just written to the
		// user record.
		final StorageProto.CheckData checkData = createCheckData();
		out = writeBinary(edr, StaticInfo.CHECK_DATA_PREF_ID);
		out.writeMessage(checkData);
		out.commitToPreferences();

		edr.commit();
		return true;
	}

	/**
	 * Only the copied user save time is compared in load; the check save time is stored but not
	 * read back here.
	 */
	private StorageProto.CheckData createCheckData() {
		checkDataBuilder.setCheckSavedTime(System.currentTimeMillis());
		checkDataBuilder.setUserSavedTime(userBuilder.getSaveTime());
		return checkDataBuilder.build();
	}

	/**
	 * && short-circuits, so a failed write skips the later ones and nothing is committed. The
	 * editor's staged changes are then dropped with it.
	 */
	public boolean saveUser() {
		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		final Editor edr = prefs.edit();
		writeEngineStatus();
		userBuilder.setSaveTime(System.currentTimeMillis());
		if (writeEncryptedData(edr, StaticInfo.USER_DATA_PREF_ID, userBuilder.build())
				&& writeEncryptedData(edr, StaticInfo.STORAGE_DATA_PREF_ID, runtimeSettings.build())
				&& writeEncryptedData(edr, StaticInfo.CHECK_DATA_PREF_ID, createCheckData())) {
			edr.commit();
			return true;
		} else
			return false;

	}

	/**
	 * Writes and commits only the share limits record.
	 */
	public boolean saveSharingLimits() {
		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		final Editor edr = prefs.edit();

		final StorageProto.ShareLimits shareLimits = shareLimitsBuilder
				.build();
		final PreferenceDataOutputStream out = writeBinary(edr, StaticInfo.SHARE_DATA_PREF_ID);
		out.writeMessage(shareLimits);
		out.commitToPreferences();

		edr.commit();
		return true;
	}

	/**
	 * Used by the rate-me setters so that their changes persist at once.
	 */
	public boolean saveRuntimeStorage() {
		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		final Editor edr = prefs.edit();

		final StorageProto.StorageProtocolBuffer runTime = runtimeSettings
				.build();
		final PreferenceDataOutputStream out = writeBinary(edr, StaticInfo.STORAGE_DATA_PREF_ID);
		out.writeMessage(runTime);
		out.commitToPreferences();

		edr.commit();
		return true;
	}

	/**
	 * Refreshes the product JSON before building the misc record. It also rewrites the check
	 * record with the user's existing save time, which is not re-stamped here, so load still finds
	 * the two times matching.
	 */
	public boolean saveSettings() {
		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		final Editor edr = prefs.edit();
		writeMarketProducts();
		PreferenceDataOutputStream out = writeBinary(edr, StaticInfo.MISC_DATA_PREF_ID);
		out.writeMessage(miscSettingsBuilder.build());
		out.commitToPreferences();
		final StorageProto.CheckData checkData = createCheckData();
		out = writeBinary(edr, StaticInfo.CHECK_DATA_PREF_ID);
		out.writeMessage(checkData);
		out.commitToPreferences();

		edr.commit();
		return true;
	}

	/**
	 * Returns null for a missing or empty key so that readEncryptedData reports failure. When b.a
	 * throws c, an empty byte stream is wrapped instead, so the caller still attempts a merge
	 * rather than getting null.
	 */
	private DataInputStream readBinary(final SharedPreferences prefs,
			final String key) {
		ByteArrayInputStream bais;
		try {
			final String data = prefs.getString(key, "");
			if (data == null || data.equals("")) {
				return null;
			}
			final byte[] bytes = b.a(data);
			bais = new ByteArrayInputStream(bytes);
		} catch (final c e) {
			bais = new ByteArrayInputStream(new byte[0]);
		}
		final InputStream nis = safe.getStreamWrapper().wrapInput(bais);
		return new DataInputStream(nis);
	}

	/**
	 * Each record gets its own stream, but they share the caller's editor, so one commit covers
	 * all of them.
	 */
	private PreferenceDataOutputStream writeBinary(final Editor edr,
			final String key) {
		return new PreferenceDataOutputStream(this, edr, key);
	}

	public void setCurrentUserXp(final float maxValue) {
		userBuilder.setCurrentXp(maxValue);
	}

	public float getCurrentUserXp() {
		return userBuilder.getCurrentXp();
	}

	public void addCurrentUserXp(final float value) {
		setCurrentUserXp(getCurrentUserXp() + value);
	}

	public ReelSpinState getReelSpinState() {
		return mReelSpinState;
	}

	/**
	 * Example: required XP of 100 at the current level and 250 at the next, with 175 current XP,
	 * gives (75 * 100) / 150 = 50. Levels start at 1 in initalizeUser, so with N levels stored,
	 * level N counts as the maximum and returns 0.
	 */
	public float getCurrentUserXpPercentage() {
		final int currentLevelNumber = getUserLevelNumber();
		final int nextLevelNumber = currentLevelNumber + 1;

		float result = 0;
		if (currentLevelNumber >= getLevelCount()) {
			// Reached max level
			result = 0;
		} else {
			// Getting the current level
			final int currentLevelMinXP = getLevel(currentLevelNumber)
					.getRequiredXp();

			// Getting the next level
			final int nextLevelMinXP = getLevel(nextLevelNumber).getRequiredXp();

			// Know the range of XP in the current level
			final int currentLevelXpRange = nextLevelMinXP - currentLevelMinXP;

			// How much extra XP is added to the user over the current level
			// boundaries
			final float tempCurrentXp = getCurrentUserXp() - currentLevelMinXP;

			// What percentage is the extra XP related to the XP range
			result = (tempCurrentXp * 100) / currentLevelXpRange;

			// Only the upper bound is capped; current XP below the level's requirement gives a
			// negative result.
			if (result > 100)
				result = 100;
		}
		return result;

	}

	/**
	 * Returns the width of the current level's XP band: 250 - 100 = 150 with the numbers above, or
	 * 0 at the last level.
	 */
	public int getCurrentUserXpToChangeLevel() {
		final int currentLevelNumber = getUserLevelNumber();
		final int nextLevelNumber = currentLevelNumber + 1;

		int result = 0;
		if (currentLevelNumber >= getLevelCount()) {
			// Reached max level
			result = 0;
		} else {
			// Getting the current level
			final int currentLevelMinXP = getLevel(currentLevelNumber)
					.getRequiredXp();

			// Getting the next level
			final int nextLevelMinXP = getLevel(nextLevelNumber).getRequiredXp();

			// Know the range of XP in the current level
			result = nextLevelMinXP - currentLevelMinXP;
		}

		return result;

	}

	public int getGameLaunchCount() {
		return runtimeSettings.getGameLaunchCount();
	}

	public void setGameLaunchCount(final int runsAgo) {
		runtimeSettings.setGameLaunchCount(runsAgo);
	}

	/**
	 * Changes the builder only; saveRuntimeStorage or save persists it.
	 */
	public void increaseGameLaunchCount(final int runsAgo) {
		setGameLaunchCount(getGameLaunchCount() + runsAgo);
	}

	public boolean isTwoDayNotificationOn() {
		return mGameConfig.isTwoDayNotificationOn();
	}

	public boolean isCollectCoinNotificationOn() {
		return mGameConfig.isBonusCoinTimeNotificationOn();
	}

	public boolean rateGamePopupDisplayed() {
		return runtimeSettings.getDisplayedRateMePopup();

	}

	public void setRateGamePopupDisplayed(final boolean displayed) {
		runtimeSettings.setDisplayedRateMePopup(displayed);
	}

	public long getNextRateDisplayTime() {
		return runtimeSettings.getNextRateMeDisplayTime();
	}

	/**
	 * Unlike most setters, this one persists the runtime record immediately.
	 */
	public void setNextRateDisplayTime(final long time) {
		runtimeSettings.setNextRateMeDisplayTime(time);
		saveRuntimeStorage();
	}

	/**
	 * True after dismissRateMeUntilNextUpdate has run, for as long as the stored app version stays
	 * the same.
	 */
	public boolean dismissRateMeByVersionCheck() {
		if (runtimeSettings.getNextRateMeAppVersion() == runtimeSettings
				.getAppVersion()) {
			return true;
		} else
			return false;
	}

	public void dismissRateMeUntilNextUpdate() {
		runtimeSettings.setNextRateMeAppVersion(runtimeSettings.getAppVersion());
		runtimeSettings.setNextRateMeDisplayTime(0L);
		saveRuntimeStorage();
	}

	/**
	 * Returns the bet at key 0, which is null and throws if the bet list has no such key.
	 */
	public float getSmallestBet() {
		return mBetSizeArray.get(0).floatValue();
	}

	/**
	 * id is a position in mTableOrdering, as for getTableByID, but here it is not range-checked.
	 */
	public float getDefaultBet(final int id) {
		TableData currentTable = null;
		currentTable = mTableOrdering[id];
		return getDefaultBet(currentTable);
	}

	/**
	 * Matches the table's default bet by exact float equality. On a match the cursor is left on
	 * that index; otherwise 0 is returned with the cursor at size(), where the next increaseBet
	 * wraps to 0.
	 */
	public float getDefaultBet(final TableData currentTable) {
		float currentBet = currentTable.getDefaultBetSize();

		mCurrentBetIndex = 0;

		mCurrentBetIndex = 0;
		while (mCurrentBetIndex < mBetSizeArray.size()) {

			if (mBetSizeArray.get(mCurrentBetIndex).floatValue() == currentBet) {
				return currentBet;
			}
			mCurrentBetIndex++;
		}

		currentBet = 0;

		return currentBet;
	}

	/**
	 * Moves the cursor to the index holding the level's maximum bet. With no match it returns 0
	 * but leaves the cursor at size().
	 */
	public int getMaxBetIndexByLevel() {
		final float currentBet = mlevelArray.get(getUserLevelNumber())
				.getMaxBetSize();
		mCurrentBetIndex = 0;
		while (mCurrentBetIndex < mBetSizeArray.size()) {

			if (mBetSizeArray.get(mCurrentBetIndex).floatValue() == currentBet) {
				return mCurrentBetIndex;
			}
			mCurrentBetIndex++;
		}

		return 0;
	}

	/**
	 * Steps down, wrapping from 0 to the last index, and snaps to the level maximum when the bet
	 * is too large. With bets {1, 5, 10, 50}, a maximum of 10 and the cursor at 0, it wraps to 50,
	 * which is too large, so the cursor moves to 2 and 10 is returned.
	 */
	public float decreaseBet() {
		if (mCurrentBetIndex > 0) {

			--mCurrentBetIndex;

		} else {

			mCurrentBetIndex = mBetSizeArray.size() - 1;
		}

		float value = (mBetSizeArray.get(mCurrentBetIndex) == null) ? 0 : mBetSizeArray
				.get(mCurrentBetIndex).floatValue();

		if (value > mlevelArray.get(getUserLevelNumber()).getMaxBetSize()) {
			value = mlevelArray.get(getUserLevelNumber()).getMaxBetSize();
			mCurrentBetIndex = getMaxBetIndexByLevel();
			value = mBetSizeArray.get(mCurrentBetIndex);
		} else {
			value = mBetSizeArray.get(mCurrentBetIndex).floatValue();
		}
		return value;
	}

	/**
	 * Steps up, wrapping from the last index to 0; a bet above the level maximum also resets to
	 * index 0. With the bets above, a maximum of 10 and the cursor at 2, it steps to 50, which is
	 * too large, so it returns 1 at index 0.
	 */
	public float increaseBet(final int max) {

		if (mCurrentBetIndex < mBetSizeArray.size() - 1) {

			++mCurrentBetIndex;

		} else {

			mCurrentBetIndex = 0;
		}

		float value = (mBetSizeArray.get(mCurrentBetIndex) == null) ? 0 : mBetSizeArray
				.get(mCurrentBetIndex).floatValue();
		if (value > mlevelArray.get(getUserLevelNumber()).getMaxBetSize()) {
			mCurrentBetIndex = 0;
			value = mBetSizeArray.get(mCurrentBetIndex);
		}

		return value;
	}

	/**
	 * Counts the bets at or under the level maximum: 3 for the bets {1, 5, 10, 50} with a maximum
	 * of 10.
	 */
	public int getCoinsArraySize() {

		int count = 0;
		for (int x = 0; x < mBetSizeArray.size(); ++x) {
			if (mBetSizeArray.get(x) <= mlevelArray.get(getUserLevelNumber())
					.getMaxBetSize()) {
				++count;
			}
		}

		return count;

	}

	// Pads the spin list up to the table count and adds the stored spins to
	// the total
	public void loadTableSpins() {
		final List<StorageProto.TableSpins.Spins> mTableSpins = tableSpinsBuilder
				.getNumOfSpinsList();

		int tableSpinsSize = 0;

		if (mTableSpins.isEmpty()) {
			tableSpinsSize = 0;
		} else {
			tableSpinsSize = mTableSpins.size();
		}

		// Pads only when there are fewer entries than tables, giving each new entry its position
		// as tableID; extra entries are kept. The padded entries hold 0 spins, so they add nothing
		// to the total.
		if (tableSpinsSize < mTableOrdering.length) {
			for (int i = tableSpinsSize; i < mTableOrdering.length; i++) {
				final StorageProto.TableSpins.Spins.Builder tempSpins = StorageProto.TableSpins.Spins
						.newBuilder();
				tempSpins.setTableID(i);
				tempSpins.setSpins(0);
				tableSpinsBuilder.addNumOfSpins(tempSpins);
			}

			saveTableSpins();

		}

		for (int i = 0; i < mTableSpins.size(); i++) {
			totalNumOfSpins = totalNumOfSpins + mTableSpins.get(i).getSpins();
		}
	}

	/**
	 * An id past the stored list returns 1000; a negative id throws.
	 */
	public int getNumOfTableSpins(final int id) {
		final List<StorageProto.TableSpins.Spins> mTableSpins = tableSpinsBuilder
				.getNumOfSpinsList();
		int spins = 1000;
		if (id < mTableSpins.size()) {
			spins = mTableSpins.get(id).getSpins();
		}
		return spins;
	}

	/**
	 * Returns the count from before the increment, rebuilds the entry with the same tableID, and
	 * saves the spin record at once. Out-of-range ids return 1000 and change nothing.
	 */
	public int getAndIncrementNumOfTableSpins(final int id) {
		final List<StorageProto.TableSpins.Spins> mTableSpins = tableSpinsBuilder
				.getNumOfSpinsList();
		int spins = 1000;
		if (id < mTableSpins.size()) {
			StorageProto.TableSpins.Spins tableSpin = mTableSpins.get(id);
			final StorageProto.TableSpins.Spins.Builder tableSpinBuilder = StorageProto.TableSpins.Spins
					.newBuilder();
			tableSpinBuilder.setTableID(tableSpin.getTableID());
			spins = tableSpin.getSpins();
			tableSpinBuilder.setSpins(spins + 1);
			tableSpinsBuilder.setNumOfSpins(id, tableSpinBuilder);
			saveTableSpins();
		}

		return spins;
	}

	public int getTotalNumOfSpins() {
		return totalNumOfSpins;
	}

	/**
	 * Post-increment, so the first call returns the loaded total; the new total is not persisted.
	 */
	public int getAndIncrementTotalNumOfSpins() {
		return totalNumOfSpins++;
	}

	public boolean saveTableSpins() {
		final SharedPreferences prefs = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		final Editor edr = prefs.edit();

		// this will store the table spins object
		final StorageProto.TableSpins tableSpins = tableSpinsBuilder.build();
		final PreferenceDataOutputStream out = writeBinary(edr, StaticInfo.TABLE_SPINS_PREF_ID);
		out.writeMessage(tableSpins);
		out.commitToPreferences();

		edr.commit();
		return true;
	}

	/**
	 * Returns the live map, so changes made to it affect every lookup here.
	 */
	public Map<String, XTable> getMTables() {
		return mTables;
	}

	/**
	 * Returns the live builder; edits are persisted only by a later save, saveUser or
	 * saveRuntimeStorage.
	 */
	public StorageProto.StorageProtocolBuffer.Builder getRuntimeSettings() {
		return runtimeSettings;
	}

	public StorageProto.ShareLimits.Builder getShareLimitsBuilder() {
		return shareLimitsBuilder;
	}

	/**
	 * True only after load found no readable user record; clear resets it to false.
	 */
	public boolean isFirstRun() {
		return firstRun;
	}
}
