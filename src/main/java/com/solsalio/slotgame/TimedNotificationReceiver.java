/*
 * Shows a local notification when a timed broadcast carrying an id extra arrives, with a message
 * picked at random from a string array chosen by that id.
 */
package com.solsalio.slotgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsalio.cslotg.data.NotificationData;
import com.solsalio.cslotg.data.Utils;

public class TimedNotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String tickerText = "";

    if (intent.hasExtra("id")) {
      // Select text for notification in accordance with id
      String id = intent.getExtras().getString("id");
      String title = context.getString(R.string.app_name);
      
      // Only lastLaunch and collectCoins choose a message array; any other id still shows a
      // notification, with an empty ticker text.
      if (id.compareTo("lastLaunch") == 0) {
        tickerText = shuffleFirst(context.getResources().getStringArray(R.array.taid_notification_48hours));
      } else if (id.compareTo("collectCoins") == 0) {
        tickerText = shuffleFirst(context.getResources().getStringArray(R.array.taid_notification_24hours));
      }
      
      // Display selected notification
      NotificationData data = new NotificationData(title, title, tickerText, "");
      Utils.displayNotification(context, data);
    }
  }
  
  /**
   * Shuffles the array in place and returns its first element: with three items, i=2 swaps with a
   * random index 0 to 2, then i=1 with 0 to 1. An empty array throws on items[0].
   */
  private String shuffleFirst(String[] items) {
    // Select first element for display at random
    for (int i = items.length - 1; i > 0; i--) {
      int j = (int)(Math.random() * (i + 1));
      String tmp = items[i];
      items[i] = items[j];
      items[j] = tmp;
    }
    return items[0];
  }
}
