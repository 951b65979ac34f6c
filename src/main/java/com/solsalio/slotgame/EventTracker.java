/*
 * Turns lobby, table, shop and purchase actions into analytics events. Each track method fills a
 * TrackItemBuilder, builds a TrackItem and hands it to sendEvent. sendEvent flattens the item into
 * a shared params map with the keys st1, st2, st3, n, v, l and data, and passes it to
 * Analytics.trackEvent under the item's name. init starts the analytics session once under a lock,
 * and shutdown sends a final balance event before stopping it. The level field is set by init and
 * trackLevelUp and is stamped on most events. The public placement field is read by the purchase
 * events.
 */
package com.solsalio.slotgame;

import android.util.Base64;

import com.analytics.Analytics;
import com.solsalio.billing.Purchase;
import com.solsalio.cslotg.data.CatalogEntry;
import com.solsalio.cslotg.data.LevelData;
import com.solsalio.cslotg.data.ProductPrice;
import com.solsalio.cslotg.data.StorageProto;
import com.quaranix.cslotm.data.Table;

import java.util.HashMap;
import java.util.Map;

public  class EventTracker {

    /**
     * Guarded by lock; true from a successful init until shutdown.
     */
    private boolean initialized = false;
    /**
     * Only init and shutdown take this lock; sendEvent and the track methods run without it.
     */
    private Object lock = new Object();

    private SMApplication app;

    /**
     * Reused by every sendEvent call and cleared at its start, so it only ever holds the keys of
     * the latest event.
     */
    private Map<String, String> params = new HashMap<String, String>(2);

    /**
     * Level passed to setLevel by most track methods. It is set on the first successful init and
     * replaced by trackLevelUp; when it is 0, sendEvent falls back to the stored user level.
     */
    private int level = 0;

    /**
     * Public and mutable: trackPurchase and trackShowIntentToBuy send its name, so whatever value
     * it holds when they run is what gets reported. It keeps its last value between purchases.
     */
    public Placement placement = Placement.button_shop_top_hud;

    public EventTracker(SMApplication app) {
        this.app = app;
    }

    /**
     * Runs the analytics setup only while not yet initialized; later calls ignore version and
     * level and just return true. If any step throws, a warning is logged and the call returns
     * false, so init can be tried again.
     */
    public boolean init(String version, int level) {
        synchronized (lock) {
            try {
                if (!initialized) {
                    Analytics.prepare();
                    Analytics.startSession("YOUR_API_KEY", app, "production");
                    HashMap<String, String> globalParams = new HashMap<String, String>(2);
                    globalParams.put("v_maj", version);
                    Analytics.setGlobalParams(globalParams);

                    // The level and the flag are set last, so a throw in any analytics call leaves
                    // the tracker uninitialized with its level unchanged.
                    this.level = level;
                    initialized = true;
                }
            } catch (Exception e) {
                app.logWarning("Kontagent", "Can't be initialized", e);
            }
        }
        return initialized;
    }

    /**
     * Does nothing unless initialized. The balance event is sent before stopSession so it goes out
     * while the session is still open, and clearing the flag lets a later init start a new
     * session.
     */
    public void shutdown() {
        synchronized (lock) {
            if (initialized) {
                trackBalanceClosed();
                Analytics.stopSession();
                initialized = false;
            }
        }
    }

    /**
     * Maps one TrackItem onto the analytics keys: category to st1, event to st2, subevent to st3,
     * name to n, value to v, level to l and JSON params to data. It then sends them with the item
     * name as the event name. Category and event must be set, since name() is called on both.
     */
    public void sendEvent(TrackItem item) {

        params.clear();
        params.put("st1", item.getCategory().name());
        params.put("st2", item.getEvent().name());
        // resolveSubeventName returns an empty string rather than null when neither subevent form
        // was set, so st3 is present on every event.
        if (item.resolveSubeventName() != null) {
            params.put("st3", item.resolveSubeventName());
        }
        if (item.getName() != null) {
            params.put("n", item.getName());
        }
        if (item.getValue() != null) {
            params.put("v", item.getValue());
        }
        // A level of 0 means the builder never got one. For example, an item built with
        // setLevel(5) sends l "5", while one built without setLevel gets the stored user level.
        if (item.getLevel() != 0) {
            params.put("l", String.valueOf(item.getLevel()));
        } else {
            // sets current user level
            params.put("l", String.valueOf(app.storage.getUserLevelNumber()));
        }

        // The JSON from putParam calls is encoded with the platform charset and Base64.DEFAULT,
        // which line-wraps and ends with a newline. Items without params have no json and send no
        // data key.
        if (item.getJson() != null) {
            String codedJson = Base64.encodeToString(item.getJson().getBytes(), Base64.DEFAULT);
            params.put("data", codedJson);
        }

        Analytics.trackEvent(item.getName(), params);
    }

    /**
     * Handles one completed purchase. It first reads the balance and stats from storage and
     * reports the revenue in cents. It then sends economy events for the SKU, for the out-of-coins
     * trigger when the balance was zero, and for the current placement, and ends with a
     * store_purchases event. The spender flag chooses first_time_purchase over purchase, so it has
     * to reflect the state before this purchase when the method runs.
     */
    public void trackPurchase(Purchase purchase) {

        // Balance as it stands now; exactly zero adds the out_of_coins_dialog trigger event below.
        float moneyBeforePurchase = app.storage.getUserMoney();
        String money = String.valueOf(moneyBeforePurchase);

        StorageProto.Stats.Builder stats = app.storage.getStats();
        boolean firstTimePurchase = !stats.getSpender();
        int sessions = stats.getSessions();

        int revenue = 0;

        try {
            ProductPrice price = app.storage.getProductPricesInDollars().getBySku(purchase.getSku());
            if (price != null) {
                // The dollar price string becomes whole cents by truncation, e.g. "2.00" gives
                // 200. With no price for the SKU, revenue stays 0 and trackRevenue is skipped. A
                // lookup or parse failure is logged, and the events below still go out with v "0".
                revenue =  (int)(Float.valueOf(price.getPrice()) * 100);
                trackRevenue(revenue);
            }
        } catch (Exception e) {
            SMApplication.logError(false, "Couldn't track the revenue", e);
        }

        String revenueStr = String.valueOf(revenue);

        // SKU event: n is the SKU and v the revenue in cents, with sessions as a param.
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.economy)
                .setEvent(firstTimePurchase ? Event.first_time_purchase : Event.purchase)
                .setSubevent(SubEvent.purchase_type)
                .setName(purchase.getSku())
                .setLevel(level)
                .setValue(revenueStr)
                .putParam("sessions", sessions)
                .build());

        // sends in case we are out of money
        if (moneyBeforePurchase == 0) {
            // Same event with st3 trigger and n out_of_coins_dialog, sent only when the balance
            // read above was zero.
            sendEvent(new TrackItemBuilder()
                    .setCategory(Category.economy)
                    .setEvent(firstTimePurchase ? Event.first_time_purchase : Event.purchase)
                    .setSubevent(SubEvent.trigger)
                    .setName(Placement.out_of_coins_dialog.name())
                    .setLevel(level)
                    .setValue(revenueStr)
                    .putParam("sessions", sessions)
                    .build());
        }

        // Path event: n is the placement the shop was reached from, taken from the public field.
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.economy)
                .setEvent(firstTimePurchase ? Event.first_time_purchase : Event.purchase)
                .setSubevent(SubEvent.path)
                .setName(placement.name())
                .setLevel(level)
                .setValue(revenueStr)
                .putParam("sessions", sessions)
                .build());

        // This event has no v and an empty st3, but adds the pre-purchase balance as a quoted
        // string param.
        sendEvent(new TrackItemBuilder()
                                  .setCategory(Category.store_purchases)
                                  .setEvent(Event.purchase)
                                  .setName(purchase.getSku())
                                  .setLevel(level)
                                  .putParam("sessions", sessions)
                                  .putParam("balance", money)
                                  .build());

    }

    /**
     * Revenue is passed in cents as an Integer, with null as the second argument.
     */
    private void trackRevenue(int revenue) {
        Analytics.trackRevenue(Integer.valueOf(revenue), null);
    }

    /**
     * Chooses st2 from the spender flag, as trackPurchase does, but v is the current balance
     * rather than a revenue figure.
     */
    public void trackShowIntentToBuy() {
    //     st1=economy, st2=[first_time_purchase|purchase], st3=show_intent_to_buy, n=placement, v=balance

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.economy)
                .setEvent(!app.storage.getStats().getSpender() ? Event.first_time_purchase : Event.purchase)
                .setSubevent(SubEvent.show_intent_to_buy)
                .setName(placement.name())
                .setLevel(level)
                .setValue(app.storage.getUserMoney())
                .putParam("sessions", app.storage.getStats().getSessions())
                .build());
    }


     // st1=economy, st2=rentavik, st3=show_intent_to_buy, n=sku suffix

    public void trackRentavikIntent(CatalogEntry item) {

        // n is the SKU minus its first 18 characters. An SKU of exactly 18 characters gives an
        // empty n, and a shorter one throws StringIndexOutOfBoundsException.
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.economy)
                .setEvent(Event.rentavik)
                .setSubevent(SubEvent.show_intent_to_buy)
                .setName(item.sku.substring(18))
                .setLevel(level)
                .build());
    }


    /**
     * The three table lifecycle methods differ only in st3 (unlocked, start, exit); each records
     * sessions and balance as params.
     */
    public void trackTableUnlocked(Table table) {

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.slots)
                .setEvent(Event.table)
                .setSubevent(SubEvent.unlocked)
                .setName(getTableKey(table))
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());

    }



    public void trackTableStart(Table table) {

        sendEvent(new TrackItemBuilder()
               .setCategory(Category.slots)
               .setEvent(Event.table)
               .setSubevent(SubEvent.start)
               .setName(getTableKey(table))
               .setLevel(level)
               .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());


    }

    public void trackTableExit(Table table) {

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.slots)
                .setEvent(Event.table)
                .setSubevent(SubEvent.exit)
                .setName(getTableKey(table))
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());

    }

    /**
     * Builds the per-table key used as n or st3, e.g. id 3 and name "Gold Rush" give "table_3_gold
     * rush"; spaces in the name are kept.
     */
    public String getTableKey(Table table) {
        return "table_" + table.getId() + "_" + table.getName().toLowerCase();
    }

     // st1=engagement, st2=start, st3=from_abc, n="start_from"


    public void trackStart(SubEvent subEvent)
    {

        // n is fixed, so the caller's subevent alone tells the sources apart; the balance goes in
        // as a string param.
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.engagement)
                .setEvent(Event.start)
                .setSubevent(subEvent)
                .setName("start_from")
                .setLevel(level)
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());
    }

    /**
     * No subevent is set, so st3 goes out empty.
     */
    public void trackCloseClick() {
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_actions)
                .setEvent(Event.android_button_click)
                .setName("close")
                .setLevel(level)
                .build());


    }





    // st1=user_behaviour, st2=click, st3=lobby, n=scroll_left
    // st1=user_behaviour, st2=click, st3=lobby, n=scroll_right
    public void trackScrollLeft() {
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.lobby)
                .setName("scroll_left")
                .setLevel(level)
                .build());
    }

    public void trackScrollRight() {
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.lobby)
                .setName("scroll_right")
                .setLevel(level)
                .build());
    }

    /**
     * The four paylines and coinsize button methods share st3 table and differ only in n.
     */
    public void trackPaylinesLess() {
        // st1=user_behaviour, st2=click, st3=table, n=paylines_less_button
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.table)
                .setName("paylines_less_button")
                .setLevel(level)
                .build());
    }

    public void trackPaylinesMore() {
        // st1=user_behaviour, st2=click, st3=table, n=paylines_more_button
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.table)
                .setName("paylines_more_button")
                .setLevel(level)
                .build());
    }

    public void trackCoinsizeLess() {
        // st1=user_behaviour, st2=click, st3=table, n=coinsize_less_button
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.table)
                .setName("coinsize_less_button")
                .setLevel(level)
                .build());
    }

    public void trackCoinsizeMore() {
        // st1=user_behaviour, st2=click, st3=table, n=coinsize_more_button
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.table)
                .setName("coinsize_more_button")
                .setLevel(level)
                .build());
    }

    public void trackPaytableClick() {
        // st1=user_behaviour, st2=click, st3=table, n=paytable_button
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.table)
                .setName("paytable_button")
                .setLevel(level)
                .build());
    }

    /**
     * Returns this so calls can be chained. v is "1" for on and "0" for off, and st3 is empty.
     */
    public EventTracker trackMusicToggle(boolean on) {

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setName("music")
                .setLevel(level)
                .setValue(on ? "1" : "0")
                .build());
        return this;
    }

    public void trackFacebookConnect() {
        // st1=user_behaviour, st2=click, st3=lobby, n=facebook_connect
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.lobby)
                .setName("facebook_connect")
                .setLevel(level)
                .build());
    }

    public void trackFacebookLike() {
        // st1=user_behaviour, st2=click, st3=lobby, n=facebook_like
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.lobby)
                .setName("facebook_like")
                .setLevel(level)
                .build());
    }

    /**
     * The caller supplies st3, so one n covers both lobby and table clicks.
     */
    public void trackSettingsButton(SubEvent subEvent) {
        // st1=user_behaviour, st2=click, st3=[lobby | table ], n=settings_button
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(subEvent)
                .setName("settings_button")
                .setLevel(level)
                .build());
    }

    /**
     * n repeats the subevent, e.g. SubEvent.lobby gives st3 lobby and n shop_from_lobby.
     */
    public void trackShopFrom(SubEvent subEvent) {
        // st1=user_behaviour, st2=click, st3=<subEvent>, n=shop_from_<subEvent>
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(subEvent)
                .setName("shop_from_" + subEvent.name())
                .setLevel(level)
                .build());
    }

    /**
     * Unlike the table lifecycle events this has an empty st3, and the table key is folded into n,
     * e.g. start_table_3_gold rush.
     */
    public void trackTableStartClick(Table table) {
        //  st1=user_behaviour, st2=click, n=start_<table key>
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setName("start_" + getTableKey(table))
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());

    }


    /**
     * n is the subevent's own name, so st3 and n carry the same text.
     */
    public void trackView(SubEvent subEvent) {
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.view)
                .setSubevent(subEvent)
                .setName(subEvent.name())
                .setLevel(level)
                .build());
    }
    public void trackTableView(Table table) {
        // st1=user_behaviour, st2=view, st3=table, n=<table key>
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.view)
                .setSubevent(SubEvent.table)
                .setName(getTableKey(table))
                .setLevel(level)
                .build());
    }

    public void trackFullscreenAd() {
        // {"st1":"messaging", st2="click", st3="interstitial", n="rentavik_fullscreen"}
        sendEvent(new TrackItemBuilder()
                  .setCategory(Category.messaging)
                  .setEvent(Event.click)
                  .setSubevent(SubEvent.interstitial)
                  .setName("rentavik_fullscreen")
                  .setLevel(level)
                  .build());
    }

    public void trackOfferWallClick() {
        // st1=user_actions,st2=click,st3=offer_wall, n=rentavik_offer_wall
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_actions)
                .setEvent(Event.click)
                .setSubevent(SubEvent.offer_wall)
                .setName("rentavik_offer_wall")
                .setLevel(level)
                .build());
    }

    /**
     * The caller supplies st3, so the same n close_button covers every screen it is passed.
     */
    public void trackCloseButton(SubEvent subEvent) {
        // st1=user_actions,st2=click,st3=[balance|table], n="close_button"
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_actions)
                .setEvent(Event.click)
                .setSubevent(subEvent)
                .setName("close_button")
                .setLevel(level)
                .build());

    }


    //{"st1":"user_behaviour","st2":"click","st3":"share","n":"share_wall_post"}

    public void trackShare(String type) {

        // n is share_ followed by the caller's type, e.g. "wall_post" gives share_wall_post.
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setSubevent(SubEvent.share)
                .setName("share_" + type)
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());
    }

    /**
     * st3 is the table key, set as free text through setSubeventName. v is the bet as a float
     * string, e.g. 20 lines at 0.5 gives "10.0". coin_size and lines go into the JSON unquoted as
     * numbers.
     */
    public void trackSpin(Table table, int paylines, float coinSize) {
        // st1=game_play, st2=click, st3=<table key>, n=spin, v=bet

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.click)
                .setSubeventName(getTableKey(table))
                .setName("spin")
                .setLevel(level)
                .setValue(paylines * coinSize)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .putParam("coin_size", coinSize)
                .putParam("lines", paylines)
                .build());

    }

    /**
     * Same shape as trackSpin, with n betmax.
     */
    public void trackBetMax(Table table, int lines, float coinSize) {
        // st1=game_play, st2=click, st3=<table key>, n=betmax, v=bet

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.click)
                .setSubeventName(getTableKey(table))
                .setName("betmax")
                .setLevel(level)
                .setValue(lines * coinSize)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .putParam("coin_size", coinSize)
                .putParam("lines", lines)
                .build());
    }



    /**
     * Any amount above 0 counts as a win. v is the amount truncated to an int, e.g. 12.7 gives
     * "12"; it is "0" for any loss, including a negative amount.
     */
    public EventTracker trackSpinResult(Table table, float amount) {
//         st1=game_play, st2=engine, st3=<table key>, n=[spin_win|spin_lose], v=amount
        boolean spinWin = amount > 0;

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.engine)
                .setSubeventName(getTableKey(table))
                .setName(spinWin ? "spin_win" : "spin_lose")
                .setValue((int)(spinWin ? amount : 0))
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());
        return this;
    }

    /**
     * v is the amount truncated to an int. There are no params, so this engine event sends no data
     * key.
     */
    public void trackFreespin(Table table, float amount) {
    //     st1=game_play, st2=engine, st3=<table key>, n=freespin, v=amount
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.engine)
                .setSubeventName(getTableKey(table))
                .setName("freespin")
                .setLevel(level)
                .setValue((int)amount)
                .build());
    }

    /**
     * Returns this for chaining. The amount is truncated to an int, and st3 is empty.
     */
    public EventTracker trackBonusCollect(float amount) {
    //         {"st1":"user_behaviour", "st2":"click",  "n":"collect_bonus",  "v":"3000", ...}
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.user_behaviour)
                .setEvent(Event.click)
                .setName("collect_bonus")
                .setLevel(level)
                .setValue((int)amount)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());
        return this;
    }



    public EventTracker trackBonusGame(Table table, float amount) {
    //        st1=game_play, st2=engine, st3=<table key>, n=bonus_game, v=amount
        sendEvent(new TrackItemBuilder()
                  .setCategory(Category.game_play)
                  .setEvent(Event.engine)
                  .setSubeventName(getTableKey(table))
                  .setName("bonus_game")
                  .setLevel(level)
                  .setValue((int)amount)
                  .putParam("sessions", app.storage.getStats().getSessions())
                  .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                  .build());
        return this;
    }




    /**
     * n is spin_result here, separate from the spin_win and spin_lose names sent by
     * trackSpinResult.
     */
    public EventTracker trackBonusSpinResult(Table table, float amount) {
        //     st1=game_play, st2=engine, st3=<table key>, n=spin_result, v=amount
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.engine)
                .setSubeventName(getTableKey(table))
                .setName("spin_result")
                .setLevel(level)
                .setValue((int)amount)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .build());
        return this;
    }

    /**
     * Uses the fixed table subevent instead of the table key, with only sessions as a param.
     */
    public void trackBonusSkipped(Table table) {
        //    st1=game_play, st2=click, st3=table, n=button_bonusgame_skipped

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.click)
                .setSubevent(SubEvent.table)
                .setName("button_bonusgame_skipped")
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .build());
    }


    /**
     * v is the balance truncated to an int; shutdown calls this before the session stops.
     */
    public void trackBalanceClosed() {

        sendEvent(new TrackItemBuilder()
                .setCategory(Category.engagement)
                .setEvent(Event.close)
                .setName("balance")
                .setValue((int)app.storage.getUserMoney())
                .setLevel(level)
                .putParam("sessions", app.storage.getStats().getSessions())
                .build());
    }

    /**
     * Moves the tracker's level forward and sends a level_distribution pair: -1 for the level just
     * completed and +1 for the next. For example, a completed level 4 sends level_4_complete with
     * the coins awarded, then -1 at level 4, then +1 at level 5 if storage has level 5. With null,
     * only the +1 for level 1 is sent, if storage has it, and the level field is left unchanged.
     */
    public void trackLevelUp(LevelData currentLevel) {

        int nextLevelNumber = 1;
        if (currentLevel != null) {
             // Updates the shared level before sending, so these and all later events carry the
             // new level.
             level = currentLevel.getLevelNumber();

            sendEvent(new TrackItemBuilder()
                    .setCategory(Category.user_actions)
                    .setEvent(Event.level_up)
                    .setName("level_" + level + "_complete")
                    .setLevel(level)
                    .setValue(currentLevel.getCoinsAwarded())
                    .putParam("sessions", app.storage.getStats().getSessions())
                    .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                    .build());

            sendEvent(new TrackItemBuilder()
                    .setCategory(Category.user_actions)
                    .setEvent(Event.level_up)
                    .setName("level_distribution")
                    .setValue("-1")
                    .setLevel(level)
                    .build());
            nextLevelNumber = currentLevel.getLevelNumber() + 1;
        }

        // When storage returns no entry for this number, the +1 distribution event is skipped.
        LevelData nextLevel = app.storage.getLevel(nextLevelNumber);

        if (nextLevel != null) {
            sendEvent(new TrackItemBuilder()
                    .setCategory(Category.user_actions)
                    .setEvent(Event.level_up)
                    .setName("level_distribution")
                    .setValue("1")
                    .setLevel(nextLevel.getLevelNumber())
                    .build());
        }


    }

    /**
     * scatter_type is added as a quoted string param beside sessions and balance.
     */
    public void trackScatter(Table table, float amount, String type) {
        // st1=game_play, st2=engine, st3=<table key>, n=scatter, v=amount
        sendEvent(new TrackItemBuilder()
                .setCategory(Category.game_play)
                .setEvent(Event.engine)
                .setSubeventName(getTableKey(table))
                .setName("scatter")
                .setLevel(level)
                .setValue((int)amount)
                .putParam("sessions", app.storage.getStats().getSessions())
                .putParam("balance", String.valueOf(app.storage.getUserMoney()))
                .putParam("scatter_type", type)
                .build());

    }

}
