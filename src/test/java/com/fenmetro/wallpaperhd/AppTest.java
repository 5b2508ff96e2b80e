package com.fenmetro.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launches convey as the launcher does; the settings come from the app's own preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    SharedPreferences prefs;
    DatabaseReference node;
    ActivityController<convey> controller;
    private NetworkInfo online;

    @Before
    public void loadSettings() {
        online = connectivity().getActiveNetworkInfo();
        setOnline(false);
        launch();
        setOnline(true);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("willing", Context.MODE_PRIVATE);
        node = FirebaseDatabase.getInstance().getReference(setting("flip") + setting("malaria"));
        node.setValue(null);
    }

    String setting(String key) {
        return prefs.getString(key, "");
    }

    convey launch() {
        controller = Robolectric.buildActivity(convey.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setOnline(boolean connected) {
        shadowOf(connectivity()).setActiveNetworkInfo(connected ? online : null);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The config stored as the local copy. */
    houghton local() {
        return new Gson().fromJson(setting("prajesh"), houghton.class);
    }

    /** The text of a screen whose content is one TextView (brew, arose). */
    static String shownText(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** The settings' default config with ads on for every slot, and the given ad lines. */
    houghton config(String launchAd, String galleryAd) {
        houghton config = local();
        config.kathleen = Long.parseLong(setting("humanity"));
        config.deposited21 = launchAd;
        config.deposited22 = galleryAd;
        return config;
    }

    /** An AdConfig line that passes every cap: priority, timeout, limit, delay, interval, maxShown, network, unit. */
    String line(long timeout, String networkKey, String unitId) {
        return "5," + timeout + ",5,0,1,1000," + setting(networkKey) + "," + unitId;
    }

    /** Stores the config as the local copy at the base version and launches offline with it. */
    convey launchWith(houghton config) {
        prefs.edit().putString("prajesh", new Gson().toJson(config)).putLong("helpers", Long.parseLong(setting("humanity"))).commit();
        setOnline(false);
        return launch();
    }
}
