/*
 * Shares a caption and an image file to Facebook in two independent ways. shareImage sends an
 * ACTION_SEND intent straight to the installed Facebook app, chosen by package name. postToFeed
 * posts the caption, a fixed link and a fixed picture to the user's feed through the Facebook
 * SDK's active session. postToFeed only posts once the session holds every permission in
 * requiredPermissions; otherwise it requests them and returns, so it has to be called again after
 * they are granted.
 */
package com.solsalio.cslotg.scene;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.solsalio.slotgame.GameActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.andengine.util.debug.Debug;

public class FacebookShare {

    /**
     * The permissions a feed post needs; hasAllPermissions checks them against the session's
     * granted list before each post.
     */
    private static final List<String> requiredPermissions = Arrays.asList("publish_actions");
    /**
     * Set just before a publish-permission request is sent.
     */
    private boolean publishRequested = false;

    private File imageFile;
    private String caption;
    /** The looper postToFeed prepared on a thread that had none; the post's answer quits it. */
    Looper looper;

    GameActivity activity;

    public FacebookShare(GameActivity activity, File imageFile, String caption) {

        this.imageFile = imageFile;
        this.activity = activity;
        this.caption = caption;
    }

    public void shareImage() {

        Debug.e("share");

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Golden Casino");
        shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, caption);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
        Uri uri = Uri.fromFile(this.imageFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = this.activity.getPackageManager();
        // Lists every installed activity that can take this image share intent; the loop below
        // looks for the Facebook app among them.
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        // Only the first match is started; if none matches, the method returns without starting
        // anything.
        for (final ResolveInfo app : activityList) {

            // A substring match, so any package name containing this text counts.
            if ((app.activityInfo.packageName).contains("com.facebook.katana")) {

                final ActivityInfo activityInfo = app.activityInfo;
                final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Setting an explicit component sends the intent straight to that activity, so no
                // app chooser is shown.
                shareIntent.setComponent(name);
                activity.startActivity(shareIntent);
                break;
            }
        }
    }

    public void postToFeed() {

        Session session = Session.getActiveSession();

        // Without an active session nothing is posted and no permission is requested.
        if (session != null) {

            Debug.e("post session is ok");
            List<String> permissions = session.getPermissions();
            if (!hasAllPermissions(requiredPermissions, permissions)) {

                publishRequested = true;

                Session.NewPermissionsRequest newPermissionsRequest = new Session
                        .NewPermissionsRequest(activity, requiredPermissions);

                // The permission request runs separately from this call, and this call posts
                // nothing, so postToFeed must be called again once the grant arrives.
                session.requestNewPublishPermissions(newPermissionsRequest);

                Debug.e("no permisions stop");
                return;
            }

            Bundle postParams = new Bundle();
            postParams.putString("name", "Golden Casino");
            postParams.putString("caption", this.caption);
            postParams.putString("description", "");
            postParams.putString("link", "https://play.google.com/store/apps/details?id=com.solsalio.cslotg&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5taXJtYXkuY3Nsb3RnIl0");
            postParams.putString("picture", "https://lh4.ggpht.com/Lky8_XWowILsowpYUq8bEtlHACKGCjyOPBvI2BpgV26KY9gc4K0yaHoLeZmZzGHRTWw=w124");


            // The callback gets this instance, which lets it reach the looper field.
            Request.Callback callback = new FacebookShareCallback(this);

            // A POST to the Graph path "me/feed" creates a post on the signed-in user's own feed.
            Request request = new Request(session, "me/feed", postParams,
                    HttpMethod.POST, callback);

            // A thread without a looper gets one, and loop() blocks it until the callback quits
            // that looper. A thread that has a looper (the UI thread) posts and returns.
            try {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    looper = Looper.myLooper();
                }
                // RequestAsyncTask runs the request off the calling thread and delivers the result
                // to the callback.
                RequestAsyncTask task = new RequestAsyncTask(request);
                task.execute();
                if (looper != null) {
                    Looper.loop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when every required entry is in the granted collection, and also when required
     * is empty. It stops at the first missing one.
     */
    private boolean hasAllPermissions(Collection<String> required,Collection<String> grantet){

        boolean result = true;

        for (String p : required) {
            if (!grantet.contains(p)){
                result = false;
                break;
            }
        }

        return result;
    }
}
