/*
 * Holds the app's settings as a tree of plain objects: top-level money, bonus coin, notification
 * and ad values, plus nested groups named for update checks, Bugsense, Kontagent, Facebook,
 * Rentavik and the market. Lombok @Data and @ToString add accessors and string output next to the
 * ones written here. The four nested classes that carry only @ToString get getters but no setters.
 * Nested groups are null, and numbers are zero or false, until something sets them. bonusCoinTime
 * changes unit in place, so its meaning depends on whether bonusCoinTimeToMilliseconds has run.
 */
package com.solsalio.cslotg.data;

import lombok.Data;
import lombok.ToString;

/**
 * defines a class which holds all data to configure this app
 * 
 */
@Data
public class GameConfiguration {
	/**
	 * Sentinel below zero; FacebookConfig starts both bonus amounts at this value, so they read as
	 * deactivated until set.
	 */
	public static final float NO_BONUS = -1.0f;
	
	@ToString
	public static class UpdateConfig {

		public String getServerUri() {
			// Joins the stored base, the resolution tag and a trailing slash with no separator
			// before the tag, so a base of "base/" and a tag T give "base/T/". If serverUri is
			// null, the result begins with the text "null".
			return serverUri+StaticInfo.RESOLUTION.tag+"/";
		}
		
		public int getCheckTimeInHours() {
			return checkTimeInHours;
		}
		
		
		private int checkTimeInHours;
		private String serverUri;
	}

	@ToString
	public static class BugsenseConfig {

		public String getApiKey() {
			return apiKey;
		}

		private String apiKey;
	}

	@ToString
	public static class KontagentConfig {

		public String getApiKey() {
			return apiKey;
		}

		private String apiKey;
	}

	@Data
	public static class FacebookConfig {
		
		public float getBonusConnect() {
			return bonusConnect;
		}

		public float getBonusLike() {
			return bonusLike;
		}
		
		public String getShareUri() {
			return shareUri;
		}
		
		public void setBonusConnect(float bonusConnect) {
			this.bonusConnect = bonusConnect;
		}
		public void setBonusLike(float bonusLike) {
			this.bonusLike = bonusLike;
		}
		public void setShareUri(String shareUri) {
			this.shareUri = shareUri;
		}
		
		// if Bonus is lower than Zero, the bonus is deactivated
		private float bonusConnect=NO_BONUS;
		// if Bonus is lower than Zero, the bonus is deactivated
		private float bonusLike=NO_BONUS;
		// the Uri to share
		private String shareUri;
	}

	@Data
	public static class RentavikConfig {
		
		public String getAppId() {
			return appId;
		}

		public int getInterticialDisplayIntervalInHours() {
			return interticialDisplayIntervalInHours;
		}

		public String getZoneId() {
			return zoneId;
		}
		 
		public String getWallOfferZoneId() {
			return wallOfferZoneId;
		}

		private String appId;
		private int interticialDisplayIntervalInHours;
		private String zoneId;
		private String wallOfferZoneId;
		
		
		public void setAppId(String appId) {
			this.appId = appId;
		}
		public void setInterticialDisplayIntervalInHours(int interticialDisplayIntervalInHours) {
			this.interticialDisplayIntervalInHours = interticialDisplayIntervalInHours;
		}
		public void setWallOfferZoneId(String wallOfferZoneId) {
			this.wallOfferZoneId = wallOfferZoneId;
		}
		public void setZoneId(String zoneId) {
			this.zoneId = zoneId;
		}
	}
	@ToString
	public static class MarketConfig {
		
		public int getCheckTimeInHours() {
			return checkTimeInHours;
		}
		private int checkTimeInHours;
	}
	/**
	 * Multiplies the stored value by 1000 in place, so it is not repeatable: 60 becomes 60000
	 * after one call and 60000000 after two. Values above 2147483 overflow int and wrap to
	 * negative.
	 */
	public void bonusCoinTimeToMilliseconds(){
		this.bonusCoinTime*=1000;
	}

	public int getInitialMoney() {
		return initialMoney;
	}

	public int getBonusCoinValue() {
		return bonusCoinValue;
	}

	/**
	 * Returns the value in whatever unit it holds at the moment, which is seconds-times-1000 only
	 * after bonusCoinTimeToMilliseconds has run.
	 */
	public int getBonusCoinTime() {
		return bonusCoinTime;
	}

	public boolean isBonusCoinTimeNotificationOn() {
		return bonusCoinTimeNotificationOn;
	}

	public boolean isTwoDayNotificationOn() {
		return twoDayNotificationOn;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	/**
	 * Returns null until setRentavik has run, and the same holds for the other nested-group
	 * getters.
	 */
	public RentavikConfig getRentavik() {
		return rentavik;
	}

	public UpdateConfig getAutoupdate() {
		return autoupdate;
	}

	public BugsenseConfig getBugsense() {
		return bugsense;
	}

	public KontagentConfig getKontagent() {
		return kontagent;
	}

	public FacebookConfig getFacebook() {
		return facebook;
	}

	public float getMinigameWinModifierMin() {
		return minigameWinModifierMin;
	}

	public float getMinigameWinModifierMax() {
		return minigameWinModifierMax;
	}

	
	
	public void setInitialMoney(int initialMoney) {
		this.initialMoney = initialMoney;
	}

	public void setBonusCoinValue(int bonusCoinValue) {
		this.bonusCoinValue = bonusCoinValue;
	}

	public void setBonusCoinTime(int bonusCoinTime) {
		this.bonusCoinTime = bonusCoinTime;
	}

	public void setBonusCoinTimeNotificationOn(boolean bonusCoinTimeNotificationOn) {
		this.bonusCoinTimeNotificationOn = bonusCoinTimeNotificationOn;
	}

	public void setTwoDayNotificationOn(boolean twoDayNotificationOn) {
		this.twoDayNotificationOn = twoDayNotificationOn;
	}

	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
	}

	public void setRentavik(RentavikConfig rentavik) {
		this.rentavik = rentavik;
	}

	public void setAutoupdate(UpdateConfig autoupdate) {
		this.autoupdate = autoupdate;
	}

	public void setBugsense(BugsenseConfig bugsense) {
		this.bugsense = bugsense;
	}

	public void setKontagent(KontagentConfig kontagent) {
		this.kontagent = kontagent;
	}

	public void setFacebook(FacebookConfig facebook) {
		this.facebook = facebook;
	}

	/**
	 * Min and max are stored independently; nothing here keeps min at or below max.
	 */
	public void setMinigameWinModifierMin(float minigameWinModifierMin) {
		this.minigameWinModifierMin = minigameWinModifierMin;
	}

	public void setMinigameWinModifierMax(float minigameWinModifierMax) {
		this.minigameWinModifierMax = minigameWinModifierMax;
	}

	
	
	public boolean isInWIFIdownloadTablesAtWill() {
		return inWIFIdownloadTablesAtWill;
	}

	public void setInWIFIdownloadTablesAtWill(boolean inWIFIdownloadTablesAtWill) {
		this.inWIFIdownloadTablesAtWill = inWIFIdownloadTablesAtWill;
	}

	public MarketConfig getMarket() {
		return market;
	}
	public void setMarket(MarketConfig market) {
		this.market = market;
	}

	
	
	
	
	
	
	/**
	 * Primitive fields start at 0 or false, so an unset setting reads as zero money, zero bonus
	 * and each feature off.
	 */
	private int initialMoney;
	private int bonusCoinValue;
	private int bonusCoinTime;
	private boolean bonusCoinTimeNotificationOn;
	private boolean twoDayNotificationOn;
	private boolean adsEnabled;
	private boolean inWIFIdownloadTablesAtWill;
	private RentavikConfig rentavik;
	private UpdateConfig autoupdate;
	private BugsenseConfig bugsense;
	private KontagentConfig kontagent;
	private FacebookConfig facebook;
	private float minigameWinModifierMin;
	private float minigameWinModifierMax;
	private MarketConfig market;

}
