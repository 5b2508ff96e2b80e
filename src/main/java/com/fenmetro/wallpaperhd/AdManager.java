/*
 * Loads and shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads. It picks
 * the network by comparing the lowercased name given to setNetwork with three network names that
 * init reads from the "willing" SharedPreferences. All state is static and shared. loadAd fetches
 * an ad and shows it as soon as it arrives. preloadAd fetches one to be checked later with
 * isAdReady and shown with showAd. showAd and showLoadedAd add to daily show counters, then either
 * show the ad at once through showPendingAd or start the brew activity for a result, whose
 * RESULT_OK must reach onAdActivityResult. Clicks add to daily "flashing" counters, and shouldShow
 * applies delay, interval and maximum rules. init must run first, and setNetwork must run before
 * any load.
 */
package com.fenmetro.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * init fills the network names and labels from preferences, and network holds the lowercased
     * choice from setNetwork. Names are compared with equals, so a network matching none of the
     * three takes the fallback branches.
     */
    private static String network, adUnit, errorLabel, requestCodeText, emptyString, admobNetwork, facebookNetwork, unityNetwork, dateSeparator;
    /**
     * initCount counts loadAd and preloadAd calls, and isAdReady returns false while it is 0.
     * requestCode is passed to startActivityForResult for brew, and onAdActivityResult only reacts
     * to that code.
     */
    private static int initCount, requestCode;
    /**
     * currentActivity is the activity of the last load or preload, and pendingActivity is the
     * caller of showAd. showAd and isAdReady refuse to act when their local class names differ.
     */
    private static Activity currentActivity, pendingActivity;
    /**
     * Set by loadAd's show-on-load path. admobAd on the next line belongs to preloadAd's path, and
     * showPendingAd chooses between the two by fromLoaded.
     */
    private static InterstitialAd admobInterstitial;
    public static InterstitialAd admobAd;
    /**
     * The plain Unity ids come from loadAd and the Hook ids from preloadAd, each split from a
     * "game#placement" unit id. lastTrackingKey is credited by loadAd's click callbacks and
     * hookTrackingKey by preloadAd's.
     */
    public static String lastPlacement, currentTrackingKey, lastTrackingKey, unityGameId = "", unityPlacementId = "", hookTrackingKey, unityGameIdHook = "", unityPlacementHook = "";
    /**
     * facebookInterstitial is created by loadAd and facebookAd by preloadAd.
     */
    private static com.facebook.ads.InterstitialAd facebookAd, facebookInterstitial;
    private static AdRequest adRequest;
    private static Context toastContext, appContext;
    /**
     * Set to true by showLoadedAd and false by showAd. showPendingAd reads it to choose the loadAd
     * objects (true) or the preloaded ones (false).
     */
    private static boolean fromLoaded;
    /**
     * Most methods reassign this from their holder activity. Callbacks and showPendingAd use
     * whichever instance was assigned last.
     */
    private static SharedPreferences prefs;

    /**
     * Lowercases the name so it matches AdConfig's lowercased network. Calling it with null throws
     * NullPointerException here, and skipping it makes every later network.equals throw.
     */
    public static void setNetwork(String network){
        AdManager.network = network.toLowerCase();
    }

    public static void init(Activity holder){
        // facebookNetwork stays null only until the first run, because getString always falls back
        // to "" here. So the body runs once per process, even on later calls with other
        // activities.
        if(AdManager.facebookNetwork == null){
            AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);
            AdManager.initCount = 0;
            AdManager.emptyString = "";
            AdManager.errorLabel = AdManager.prefs.getString("shoots", AdManager.emptyString);
            AdManager.requestCodeText = AdManager.prefs.getString("authors", AdManager.emptyString);
            AdManager.facebookNetwork = AdManager.prefs.getString("drip", AdManager.emptyString);
            AdManager.admobNetwork = AdManager.prefs.getString("usable", AdManager.emptyString);
            AdManager.unityNetwork = AdManager.prefs.getString("underway", AdManager.emptyString);
            // The request code comes from "profiles", or from the "authors" string when that key
            // is missing. Integer.parseInt throws NumberFormatException on a non-numeric value,
            // and init does not catch it.
            AdManager.requestCode = Integer.parseInt(AdManager.prefs.getString("profiles", AdManager.requestCodeText));
            AdManager.dateSeparator = "-";
        }
    }

    public static long getShowCount(Activity holder, String placementName)
    {
        // java.sql.Date.toString gives yyyy-mm-dd, and removing the "-" separator gives yyyymmdd.
        // So each calendar day uses a fresh key and counts start again at 0. dateSeparator is set
        // only by init, and a null separator makes replace throw.
        String todayDate = new Date(System.currentTimeMillis()).toString();
        todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

        // Reads the counter that showAd and showLoadedAd write, for example "thats" + yyyymmdd +
        // "home" for a placement named home.
        String prefKey = "thats" + todayDate + placementName;

        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);
        long value = AdManager.prefs.getLong(prefKey, 0);

        return value;
    }


    public static long getClickCount(Activity holder, String trackingKey)
    {
        String todayDate = new Date(System.currentTimeMillis()).toString();
        todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

        // Reads the daily click counter that the click, leave-application and Unity finish
        // callbacks increment.
        String prefKey = "flashing" + todayDate + trackingKey;

        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);
        long value = AdManager.prefs.getLong(prefKey, 0);

        return value;
    }



    // counts this request and tells whether an ad is due after the delay, every interval, below the maximum
    public static Boolean shouldShow(Activity holder, String trackingKey, Long delay, Long interval, Long maxShown)
    {
        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AdManager.prefs.edit();

        // This lifetime counter, not a daily one, counts every call. It is incremented and saved
        // before the test, so the first call sees 1.
        String prefKey = "suse" + trackingKey;
        long value = AdManager.prefs.getLong(prefKey, 0);
        Long showCount = value;
        showCount += 1;

        editor.putLong(prefKey, showCount);
        editor.apply();



        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);

        // This is a separate lifetime counter compared against maxShown. No method in this class
        // writes it, so it stays 0 unless it is written elsewhere.
        prefKey = "upagupta" + trackingKey;
        value = AdManager.prefs.getLong(prefKey, 0);
        long prevCount = value;

        // Worked example with delay 2 and interval 3: calls 1 and 2 fail because showCount is not
        // above delay. Call 3 gives position 0 and returns true, calls 4 and 5 give positions 1
        // and 2, and call 6 gives position 3 and returns true. interval must be nonzero, or %
        // throws ArithmeticException, and null arguments throw on unboxing.
        Long position = showCount- delay - 1;
        Long shownCount = prevCount;

        if(showCount > delay && (position % interval) == 0 && shownCount < maxShown)
        {
            return true;
        }


        return false;
    }

    public static void loadAd(final String unitId, Activity holder, final Long maxTimeout, final String trackingKey){

        // Loads one ad on the chosen network and shows it as soon as it loads. Any exception,
        // including one from a null network, is caught below and only printed or toasted.
        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);

        try{
            AdManager.currentActivity = holder;
            AdManager.toastContext = holder;
            AdManager.lastTrackingKey = trackingKey;
            AdManager.currentTrackingKey = trackingKey;
            AdManager.adUnit = adUnit;

            // Makes isAdReady able to return true, even though ads from this path are held in the
            // non-preload fields.
            AdManager.initCount++;

            // If network matches none of the three names, nothing loads and no message appears.
            if(AdManager.network.equals(AdManager.admobNetwork)){
                AdManager.admobInterstitial = new InterstitialAd(holder);
                AdManager.admobInterstitial.setAdUnitId(unitId);
                AdManager.adRequest = new AdRequest.Builder().build();
                AdManager.admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        if(AdManager.admobInterstitial != null){

                            // Shows the ad from currentActivity, which may be a different activity
                            // than holder if another load ran in between. showLoadedAd then
                            // applies the timeout and brew steps.
                            AdManager.showLoadedAd(AdManager.currentActivity, maxTimeout, trackingKey);


                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        System.out.println(errorCode + AdManager.errorLabel);
                        // Error toasts appear only when the boolean preference "prahlad" is true.
                        // Otherwise the error is just printed.
                        if(AdManager.prefs.getBoolean("prahlad", false)) {
                            Toast.makeText(AdManager.toastContext, errorCode + AdManager.errorLabel, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click. Two of today's "flashing" counters go
                        // up: one for lastTrackingKey, as it is at callback time, and one for the
                        // key named by the "borrow" preference, which totals across placements.
                        SharedPreferences.Editor edit = AdManager.prefs.edit();

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                        String prefKey = "flashing" + todayDate + AdManager.lastTrackingKey;
                        long value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);


                        prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
                        value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);

                        edit.apply();

                        // Re-reads the "willing" preferences through currentActivity after the
                        // write, so later calls use that activity's handle.
                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                    }


                });
                AdManager.admobInterstitial.loadAd(AdManager.adRequest);




            }
            else if(AdManager.network.equals(AdManager.facebookNetwork)){
                // Unlike the AdMob branch, this one shows the ad straight from onAdLoaded.
                // Facebook ads loaded here skip showLoadedAd, its "thats" counters and the brew
                // step.
                AdManager.facebookInterstitial = new com.facebook.ads.InterstitialAd(holder, unitId);
                AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(AdManager.prefs.getBoolean("prahlad", false)) {
                            Toast.makeText(AdManager.toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        //this is where we show the ad
                        if(AdManager.facebookInterstitial != null){
                            AdManager.facebookInterstitial.show();
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        //count the click
                        SharedPreferences.Editor edit = AdManager.prefs.edit();

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                        // Counts a click the same way as AdMob's leave-application callback,
                        // crediting lastTrackingKey and the "borrow" total for today.
                        String prefKey = "flashing" + todayDate + AdManager.lastTrackingKey;
                        long value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);

                        prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
                        value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);

                        edit.apply();

                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                AdManager.facebookInterstitial.loadAd();
            }
            else if(AdManager.network.equals(AdManager.unityNetwork)){
                //get unity params
                String[] unityParts = unitId.split("#");
                AdManager.unityGameId = "";
                AdManager.unityPlacementId = "";

                if(unityParts.length == 2){
                    AdManager.unityGameId = unityParts[0];
                    AdManager.unityPlacementId = unityParts[1];
                    //begin loading ad
                    if(!UnityAds.isReady(AdManager.unityPlacementId)){
                        UnityAds.initialize(AdManager.currentActivity, AdManager.unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Other placements reporting ready are ignored. The id is compared
                                // with the static field, so a later loadAd changes which placement
                                // this listener waits for.
                                if(placementId.equals(AdManager.unityPlacementId)){
                                    //start ad
                                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlacementId);
                                }


                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {


                            }


                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // A COMPLETED or ERROR finish adds to both click counters, while
                                // SKIPPED adds nothing.
                                if(finishState == UnityAds.FinishState.COMPLETED){
                                    //ad was completed
                                    //user might have clicked
                                    SharedPreferences.Editor edit = AdManager.prefs.edit();

                                    String todayDate = new Date(System.currentTimeMillis()).toString();
                                    todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                                    String prefKey = "flashing" + todayDate + AdManager.lastTrackingKey;
                                    long value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);


                                    prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
                                    value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);

                                    edit.apply();

                                    AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED){
                                    //ad was skipped

                                }
                                else if(finishState == UnityAds.FinishState.ERROR){
                                    //ad errors, counted as well
                                    SharedPreferences.Editor edit = AdManager.prefs.edit();

                                    String todayDate = new Date(System.currentTimeMillis()).toString();
                                    todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                                    String prefKey = "flashing" + todayDate + AdManager.lastTrackingKey;
                                    long value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);

                                    prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
                                    value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);

                                    edit.apply();

                                    AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);
                                }
                            }


                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorMessage) {
                                System.out.println(errorMessage);
                                if(AdManager.prefs.getBoolean("prahlad", false)) {
                                    Toast.makeText(AdManager.toastContext, errorMessage, Toast.LENGTH_LONG).show();
                                }

                            }
                        }, prefs.getBoolean("prahlad", false));
                    }
                    else{
                        //already loaded, start ad
                        UnityAds.show(AdManager.currentActivity, AdManager.unityPlacementId);
                    }

                }
                else{
                    // Toasts the "prod" text for a malformed Unity unit id.
                    if(prefs.getBoolean("prahlad", false)) {
                        Toast.makeText(AdManager.toastContext, AdManager.prefs.getString("prod", AdManager.emptyString), Toast.LENGTH_LONG).show();
                    }
                }

            }

        }
        catch(Exception exp){
            // Any exception from the whole load is printed, and toasted when "prahlad" is true.
            System.out.println(exp.getMessage());
            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.toastContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void preloadAd(final String unitId, Activity holder, final String trackingKey){

        // Fetches an ad without showing it. Callers check isAdReady and then call showAd to show
        // it through showPendingAd.
        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);

        try{
            AdManager.currentActivity = holder;
            AdManager.toastContext = holder;
            AdManager.adUnit = AdManager.adUnit;
            // The click callbacks of the preloaded ad read hookTrackingKey, not lastTrackingKey.
            AdManager.hookTrackingKey = trackingKey;
            AdManager.currentTrackingKey = trackingKey;

            // Counts this preload so that isAdReady stops returning false for want of any load.
            AdManager.initCount++;

            if(AdManager.network.equals(AdManager.admobNetwork)){
                AdManager.admobAd = new InterstitialAd(holder);
                AdManager.admobAd.setAdUnitId(unitId);
                AdManager.adRequest = new AdRequest.Builder().build();
                // onAdLoaded does nothing here, so the ad waits in admobAd until showAd runs.
                AdManager.admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.e("tied", errorCode + AdManager.errorLabel);
                        if(AdManager.prefs.getBoolean("prahlad", false)) {
                            Toast.makeText(AdManager.toastContext, errorCode + AdManager.errorLabel, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click against hookTrackingKey, the key of the last preload, and
                        // against the "borrow" total for today.
                        SharedPreferences.Editor edit = AdManager.prefs.edit();

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                        String prefKey = "flashing" + todayDate + AdManager.hookTrackingKey;
                        long value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);


                        prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
                        value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);

                        edit.apply();

                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                    }


                });
                AdManager.admobAd.loadAd(AdManager.adRequest);




            }
            else if(AdManager.network.equals(AdManager.facebookNetwork)){
                // Stored in facebookAd, which is the object isAdReady and showPendingAd (when
                // fromLoaded is false) check.
                AdManager.facebookAd = new com.facebook.ads.InterstitialAd(holder, unitId);
                AdManager.facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("tied", adError.getErrorMessage() + AdManager.errorLabel);
                        if(AdManager.prefs.getBoolean("prahlad", false)) {
                            Toast.makeText(AdManager.toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        //count the click
                        SharedPreferences.Editor edit = AdManager.prefs.edit();

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                        // Same daily click counting as the AdMob preload path, credited to
                        // hookTrackingKey.
                        String prefKey = "flashing" + todayDate + AdManager.hookTrackingKey;
                        long value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);

                        prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow",  AdManager.emptyString);
                        value = AdManager.prefs.getLong(prefKey, 0);
                        value++;
                        edit.putLong(prefKey, value);

                        edit.apply();

                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                AdManager.facebookAd.loadAd();
            }
            else if(AdManager.network.equals(AdManager.unityNetwork)){
                //get unity params
                String[] unityParts = unitId.split("#");
                AdManager.unityGameIdHook = "";
                AdManager.unityPlacementHook = "";

                // Only stores the Hook ids and initializes Unity. The ready callback is empty, and
                // an already ready placement is left alone, so nothing is shown here.
                if(unityParts.length == 2){
                    AdManager.unityGameIdHook = unityParts[0];
                    AdManager.unityPlacementHook = unityParts[1];
                    //begin loading ad
                    if(!UnityAds.isReady(AdManager.unityPlacementHook)){
                        UnityAds.initialize(AdManager.currentActivity, AdManager.unityGameIdHook, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {


                            }


                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if(finishState == UnityAds.FinishState.COMPLETED){
                                    //ad was completed
                                    //user might have clicked
                                    SharedPreferences.Editor edit = AdManager.prefs.edit();

                                    String todayDate = new Date(System.currentTimeMillis()).toString();
                                    todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                                    // As in loadAd, COMPLETED and ERROR finishes add to the click
                                    // counters and SKIPPED does not, crediting hookTrackingKey
                                    // here.
                                    String prefKey = "flashing" + todayDate + AdManager.hookTrackingKey;
                                    long value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);


                                    prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
                                    value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);

                                    edit.apply();

                                    AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED){
                                    //ad was skipped

                                }
                                else if(finishState == UnityAds.FinishState.ERROR){
                                    //ad errors, counted as well
                                    SharedPreferences.Editor edit = AdManager.prefs.edit();

                                    String todayDate = new Date(System.currentTimeMillis()).toString();
                                    todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

                                    String prefKey = "flashing" + todayDate + AdManager.hookTrackingKey;
                                    long value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);

                                    prefKey = "flashing" + todayDate + AdManager.prefs.getString("borrow",  AdManager.emptyString);
                                    value = AdManager.prefs.getLong(prefKey, 0);
                                    value++;
                                    edit.putLong(prefKey, value);

                                    edit.apply();

                                    AdManager.prefs = AdManager.currentActivity.getSharedPreferences("willing", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorMessage) {
                                System.out.println(errorMessage);
                                if(AdManager.prefs.getBoolean("prahlad", false)) {
                                    Toast.makeText(AdManager.toastContext, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("prahlad", false));
                    }

                }

            }

            else if(prefs.getBoolean("prahlad", false)){
                // The "prod" text is toasted only when the network matches none of the three
                // names. A malformed Unity unit id in preloadAd gives no message.
                SharedPreferences prefs = AdManager.toastContext.getSharedPreferences("willing", Context.MODE_PRIVATE);
                Toast.makeText(AdManager.toastContext, prefs.getString("prod", AdManager.emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception exp){
            System.out.println(exp.getMessage());
            Log.e("tied", exp.getMessage() + AdManager.errorLabel);
            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.toastContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isAdReady(Activity holder){

        // Returns true only when a load or preload has run, holder has the same local class name
        // as the activity that last loaded, and the preloaded object on the current network
        // reports loaded.
        boolean result = false;
        if(AdManager.currentActivity == null || holder == null){
            return false;
        }
        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);
        // Activities are matched by local class name, not by instance, so a new instance of the
        // same activity still passes.
        if(AdManager.currentActivity.getLocalClassName().equals(holder.getLocalClassName()) == false){
            return false;
        }
        try{

            if(AdManager.initCount == 0){
                return false;
            }

            // This network check runs inside the try, so a null network is caught below and
            // returns false.
            if (network.equals(AdManager.admobNetwork)) {
                if(AdManager.admobAd == null){
                    return false;
                }
                else {
                    // Checks admobAd, the object from preloadAd. An ad created by loadAd is not
                    // considered.
                    result = AdManager.admobAd.isLoaded();
                }

            }
            else if (network.equals(AdManager.facebookNetwork)) {

                if(AdManager.facebookAd == null){
                    return false;
                }
                else{

                    result = AdManager.facebookAd.isAdLoaded();
                }

            }
            else if (network.equals(AdManager.unityNetwork)) {
                // For Unity, readiness is asked of the placement stored by preloadAd.
                result = UnityAds.isReady(AdManager.unityPlacementHook);

            }
            else if(AdManager.prefs.getBoolean("prahlad", false)){
                // This uses appContext, which only showAd sets.
                Toast.makeText(AdManager.appContext, AdManager.prefs.getString("prod", AdManager.emptyString), Toast.LENGTH_LONG).show();
            }


        }
        catch(Exception exp){
            Log.e("tied", exp.getMessage() + AdManager.errorLabel);
            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.appContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        return result;
    }

    public static void showAd(Activity holder, long maxTimeout, String trackingKey){
        // Shows the ad prepared by preloadAd. It sets fromLoaded to false, so showPendingAd uses
        // admobAd, facebookAd or unityPlacementHook.
        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);

        AdManager.fromLoaded = false;
        try{

            AdManager.pendingActivity = holder;
            AdManager.appContext = holder.getApplicationContext();
            // Stops before counting anything when the caller is not the same activity class as the
            // last loader, toasting the "royale" text if "prahlad" is true. A null currentActivity
            // throws here and is caught below.
            if(AdManager.currentActivity.getLocalClassName().equals(AdManager.pendingActivity.getLocalClassName())== false){
                if(AdManager.prefs.getBoolean("prahlad", false)) {
                    Toast.makeText(AdManager.appContext, AdManager.prefs.getString("royale", AdManager.emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            AdManager.lastPlacement = trackingKey;

            SharedPreferences.Editor edit = AdManager.prefs.edit();

            String todayDate = new Date(System.currentTimeMillis()).toString();
            todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

            // Today's show counter for trackingKey and the "borrow" total both go up before the ad
            // is shown. So getShowCount counts attempts, even when showPendingAd later finds no
            // loaded ad.
            String prefKey = "thats" + todayDate + trackingKey;
            long value = AdManager.prefs.getLong(prefKey, 0);
            value++;
            edit.putLong(prefKey, value);

            prefKey = "thats" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
            value = AdManager.prefs.getLong(prefKey, 0);
            value++;
            edit.putLong(prefKey, value);

            edit.apply();

            AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);

            // A nonzero maxTimeout first opens brew for a result, passing the timeout and the
            // "europeans" preference. The ad appears only when that activity returns RESULT_OK to
            // onAdActivityResult. A maxTimeout of 0 shows the ad at once.
            if(maxTimeout != 0){
                Intent i = new Intent(AdManager.appContext, brew.class);
                i.putExtra("erection", maxTimeout);
                i.putExtra("europeans", AdManager.prefs.getString("europeans", AdManager.emptyString));
                AdManager.pendingActivity.startActivityForResult(i, AdManager.requestCode);
            }
            else{
                //no timeout, show right away
                AdManager.showPendingAd();
            }

        }
        catch (Exception exp){
            Log.e("tied", exp.getMessage() + AdManager.errorLabel);
            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.appContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    public static void showLoadedAd(Activity holder, long maxTimeout, String trackingKey){
        // Called from AdMob's onAdLoaded in loadAd. It sets fromLoaded to true, so showPendingAd
        // uses admobInterstitial, facebookInterstitial or unityPlacementId. Unlike showAd, it has
        // no activity-class check.
        AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);

        AdManager.fromLoaded = true;
        try{


            AdManager.lastPlacement = trackingKey;

            SharedPreferences.Editor edit = AdManager.prefs.edit();

            String todayDate = new Date(System.currentTimeMillis()).toString();
            todayDate = todayDate.replace(AdManager.dateSeparator, AdManager.emptyString);

            // Counts the show for today in the same two "thats" counters that showAd uses.
            String prefKey = "thats" + todayDate + trackingKey;
            long value = AdManager.prefs.getLong(prefKey, 0);
            value++;
            edit.putLong(prefKey, value);

            prefKey = "thats" + todayDate + AdManager.prefs.getString("borrow", AdManager.emptyString);
            value = AdManager.prefs.getLong(prefKey, 0);
            value++;
            edit.putLong(prefKey, value);

            edit.apply();

            AdManager.prefs = holder.getSharedPreferences("willing", Context.MODE_PRIVATE);
            if(maxTimeout != 0){
                //store a record in the prefs before showing the loaded ad
                SharedPreferences.Editor e = AdManager.prefs.edit();
                // Copies "brides" into "hereford" before brew starts. showPendingAd later
                // overwrites "hereford" with the "loud" value.
                e.putString("hereford", AdManager.prefs.getString("brides", AdManager.emptyString));
                e.apply();

                Intent i = new Intent(AdManager.toastContext, brew.class);
                i.putExtra("erection", maxTimeout);
                i.putExtra("europeans", AdManager.prefs.getString("europeans", AdManager.emptyString));
                // brew is started from currentActivity, so that activity's onActivityResult must
                // forward to onAdActivityResult for the ad to appear.
                AdManager.currentActivity.startActivityForResult(i, AdManager.requestCode);
            }
            else{
                //no timeout, show right away
                AdManager.showPendingAd();
            }



        }
        catch (Exception exp){

            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.toastContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


    public static void destroyAd(Activity holder){
        try{

            // A null network, meaning setNetwork was never called, makes this a no-op.
            if(AdManager.network != null) {
                if (AdManager.network.equals(AdManager.admobNetwork)) {

                    // AdMob objects are only dropped, so later isAdReady and showPendingAd calls
                    // see null and do nothing.
                    if(AdManager.admobAd != null){
                        AdManager.admobAd = null;
                    }
                    if(AdManager.admobInterstitial != null){
                        AdManager.admobInterstitial = null;
                    }
                }
                else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                    // Facebook ads are destroyed, but the fields keep their references.
                    if(AdManager.facebookAd != null){
                        AdManager.facebookAd.destroy();
                    }
                    if(AdManager.facebookInterstitial != null){
                        AdManager.facebookInterstitial.destroy();
                    }
                }
                else if (AdManager.network.equals(AdManager.unityNetwork)) {

                }
                else{
                    // holder is used only as the context for these toasts.
                    if(AdManager.prefs.getBoolean("prahlad", false)) {
                        Toast.makeText(holder, AdManager.prefs.getString("prod", AdManager.emptyString), Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
        catch (Exception exp){
            Log.e("tied", exp.getMessage());
            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(holder, exp.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Must be called from the onActivityResult of the activity that started brew. Only the
     * matching request code together with RESULT_OK shows the ad; a cancel or any other result
     * drops it.
     */
    static void onAdActivityResult(int requestCodeIn, int resultCode, Intent data) {

        if (requestCodeIn == requestCode) {
            if (resultCode == Activity.RESULT_OK)
            {
                // Which ad is shown depends on fromLoaded and network as they are when the result
                // arrives, not when brew was started.
                showPendingAd();
            }

        }
    }

    static void showPendingAd(){
        try{
            //store a record in the prefs before showing the ad
            String marker = AdManager.prefs.getString("loud", AdManager.emptyString);

            if ((AdManager.network.equals(AdManager.admobNetwork))) {

                // true means the ad came from loadAd via showLoadedAd, and false means it came
                // from preloadAd via showAd.
                if(AdManager.fromLoaded == true){
                    // For AdMob and Facebook, a null object means no show and no "hereford" write.
                    if(AdManager.admobInterstitial != null){
                        SharedPreferences.Editor e = AdManager.prefs.edit();
                        e.putString("hereford", marker);
                        e.apply();
                        AdManager.admobInterstitial.show();
                    }
                }
                else{
                    if(AdManager.admobAd != null){
                        SharedPreferences.Editor e = AdManager.prefs.edit();
                        e.putString("hereford", marker);
                        e.apply();
                        AdManager.admobAd.show();
                    }
                }


            }
            else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                if(AdManager.fromLoaded == true){
                    if(AdManager.facebookInterstitial != null){
                        SharedPreferences.Editor e = AdManager.prefs.edit();
                        e.putString("hereford", marker);
                        e.apply();
                        AdManager.facebookInterstitial.show();
                    }
                }
                else{
                    if(AdManager.facebookAd != null){
                        SharedPreferences.Editor e = AdManager.prefs.edit();
                        e.putString("hereford", marker);
                        e.apply();
                        AdManager.facebookAd.show();
                    }
                }

            }
            else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // Unity always writes the marker and calls show, ready or not. The placement comes
                // from loadAd or preloadAd depending on fromLoaded.
                if(AdManager.fromLoaded == true){
                    SharedPreferences.Editor e = AdManager.prefs.edit();
                    e.putString("hereford", marker);
                    e.apply();
                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlacementId);
                }
                else{
                    SharedPreferences.Editor e = AdManager.prefs.edit();
                    e.putString("hereford", marker);
                    e.apply();
                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlacementHook);
                }

            }
            else if (AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.appContext, AdManager.prefs.getString("prod", AdManager.emptyString), Toast.LENGTH_LONG).show();
            }


        }
        catch (Exception exp){
            // Errors, such as a null network or prefs, are logged and toasted with appContext when
            // "prahlad" is true.
            Log.e("tied", exp.getMessage());
            if(AdManager.prefs.getBoolean("prahlad", false)) {
                Toast.makeText(AdManager.appContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
