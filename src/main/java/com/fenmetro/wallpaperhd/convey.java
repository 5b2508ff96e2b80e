/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user apply the
 * selected image as wallpaper, copy it to the public Downloads folder, or share it through a
 * chooser. At startup it loads key/value strings from a raw resource into the private "willing"
 * preferences. It then reads many of them into fields, which later serve as preference keys, path
 * parts and numeric limits. A houghton config is kept as JSON under "prajesh", with its version
 * under "helpers". onCreate compares that version with one read from Firebase and either applies
 * the local copy or fetches and stores the remote one before applyConfig runs. applyConfig,
 * onResume and the gallery adapter then decide through AdManager when to load, preload and show
 * ads, using counts and limits taken from that config.
 */
package com.fenmetro.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class convey extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Only set when the network and Play services are available. createRemoteConfig and
     * fetchRemoteConfig use it, and both are reached only from the Firebase listener that runs
     * after it is set.
     */
    FirebaseDatabase database;
    DatabaseReference configRef;
    /**
     * Version read from the "guide" child in Firebase. It stays null until the listener fires and
     * is replaced by humanityLong when the node is missing.
     */
    Long remoteVersion;
    private Bitmap previewBitmap;
    /**
     * Passed as the permission request code. onRequestPermissionsResult ignores the code and uses
     * pendingAction instead.
     */
    int permissionRequestCode;
    /**
     * 1 means save and 2 means share. It is set just before the permission request, so the action
     * can continue once the result arrives.
     */
    int pendingAction;
    harold teachingUnused;
    long footageLong;
    /**
     * Parsed from the "humanity" preference. It is the version given to default configs and the
     * version assumed when Firebase has none.
     */
    long humanityLong;
    private ImageView previewView;
    private Gallery gallery;
    /**
     * Thumbnail ids for the gallery. The same position indexes imageResIds for the preview,
     * wallpaper, share and save actions, so the two lists must correspond entry for entry.
     */
    private ArrayList<Integer> thumbResIds;
    private ArrayList<Integer> imageResIds;
    houghton mLocalConfig;
    harold localData;
    Long localVersion;
    /**
     * The preview decode that is currently running, if any. It is cancelled when a new selection
     * starts another and when the activity is destroyed.
     */
    private PreviewLoader loaderTask;
    SharedPreferences prefs;
    String emptyString;
    /**
     * Counts adapter getView calls since the last ad attempt. The adapter compares it with the
     * config thresholds and resets it to zero after each attempt.
     */
    int viewCount = 0;
    String authorsValue;
    String garageValue;
    String marianneValue;
    String schemaValue;
    String architectValue;
    String punishedValue;
    String almostValue;
    String rwandaValue;
    String tuneValue;
    String storedValue;
    String avoidValue;
    String brunchValue;
    String baalaarkValue;
    /**
     * Same value as humanityLong, as an int. It bounds the random slots and is passed as the PNG
     * quality in shareImage.
     */
    int humanityInt;
    /**
     * Counts onResume calls on this instance. The first call comes with the launch itself.
     */
    long resumeCount;
    SharedPreferences.Editor editor;
    String knowsValue;
    String bridesValue;
    String originalsValue;
    String loudValue;
    String honestyValue;
    String legallyValue;
    String sexesValue;
    String shootsValue;
    String startupValue;
    String squirrelValue;
    String sudhanshuValue;
    String flipValue;
    String purchaseValue;
    String waveformValue;
    String preciseValue;
    String anglesValue;
    String etiquetteValue;
    /**
     * Resource name of the image being saved, taken from the kane array by saveSelectedWallpaper.
     */
    String selectedName;
    String buschValue;
    String rentedValue;
    String aliciaValue;
    String sourabhValue;
    /**
     * Scratch config built by createRemoteConfig and saveLocalConfig before it is written out.
     */
    houghton configDraft;
    boolean dataLoaded;
    harold remoteData;
    /**
     * Drawn once per onCreate in the range 1..humanityInt. applyConfig compares it with the
     * config's kathleen value to decide whether ads stay enabled for this launch.
     */
    long randomSlot;
    /**
     * Last parsed config. applyConfig, maybeShowAd and the adapter reparse it from "prajesh".
     * onResume reads whatever is held here without reparsing.
     */
    houghton currentConfig;
    /**
     * While true, selections start no preview loader. It starts out false.
     */
    boolean loaderDisabled;
    boolean unusedFlag;
    String hatchbackUnused;
    /**
     * Counts ad attempts made from the adapter. While it is zero the stripper threshold applies;
     * after that the toilette threshold applies.
     */
    long adsShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These counters belong to this activity instance and restart with each onCreate.
        resumeCount = 0;
        adsShown = 0;
        // All persistent state lives in this private file. Methods re-fetch the handle after each
        // apply so that later reads go through a fresh instance.
        prefs = getSharedPreferences("willing", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the reads below, because the keys it writes supply every field value
        // that follows. apply updates the in-memory map at once, so these reads see the new
        // values.
        loadPrefsFromRaw();
        emptyString = "";
        // Each field falls back to the empty string when its key is absent.
        authorsValue = prefs.getString("authors", emptyString);
        garageValue = prefs.getString("garage", emptyString);
        marianneValue = prefs.getString("marianne", emptyString);
        schemaValue = prefs.getString("schema", emptyString);
        architectValue = prefs.getString("architect", emptyString);
        punishedValue = prefs.getString("punished", emptyString);
        almostValue = prefs.getString("almost", emptyString);
        rwandaValue = prefs.getString("rwanda", emptyString);
        tuneValue = prefs.getString("tune", emptyString);
        storedValue = prefs.getString("stored", emptyString);
        avoidValue = prefs.getString("avoid", emptyString);
        brunchValue = prefs.getString("brunch", emptyString);
        baalaarkValue = prefs.getString("baalaark", emptyString);
        squirrelValue = prefs.getString("squirrel", emptyString);
        flipValue = prefs.getString("flip", emptyString);
        loudValue = prefs.getString("loud", emptyString);
        bridesValue = prefs.getString("brides", emptyString);
        startupValue = prefs.getString("startup", emptyString);
        sexesValue = prefs.getString("sexes", emptyString);
        shootsValue = prefs.getString("shoots", emptyString);
        sudhanshuValue = prefs.getString("sudhanshu", emptyString);
        preciseValue = prefs.getString("precise", emptyString);
        anglesValue = prefs.getString("angles", emptyString);
        originalsValue = prefs.getString("originals", emptyString);
        legallyValue = prefs.getString("legally", emptyString);
        buschValue = prefs.getString("busch", emptyString);
        purchaseValue = prefs.getString("purchase", emptyString);
        rentedValue = prefs.getString("rented", emptyString);
        aliciaValue = prefs.getString("alicia", emptyString);
        waveformValue = prefs.getString("waveform", emptyString);
        honestyValue = prefs.getString("honesty", emptyString);
        garageValue = prefs.getString("garage", emptyString);
        knowsValue = prefs.getString("knows", emptyString);
        sourabhValue = prefs.getString("sourabh", emptyString);
        etiquetteValue = prefs.getString("etiquette", emptyString);
        // "humanity" and "footage" fall back to authorsValue. Any non-numeric result makes
        // Long.parseLong throw NumberFormatException, and onCreate fails.
        humanityLong = Long.parseLong(prefs.getString("humanity", authorsValue));
        footageLong = Long.parseLong(prefs.getString("footage", authorsValue));
        // Same source as humanityLong, parsed as an int for Random.nextInt and the PNG quality.
        humanityInt = Integer.parseInt(prefs.getString("humanity", authorsValue));
        humanityInt = Integer.parseInt(prefs.getString("humanity", authorsValue));
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        // Initialises AdManager before any later load, preload or show call.
        AdManager.init(this);
        Random randomForSlot;
        int nextInt;
        randomForSlot = new Random();
        // nextInt(n) needs n > 0. Adding one shifts the result into 1..n, so humanityInt 100 gives
        // a slot from 1 to 100.
        nextInt = randomForSlot.nextInt(humanityInt) + 1;
        randomSlot = nextInt;
        editor = prefs.edit();
        // Per-launch bookkeeping. "hereford" is copied from "punished", the "fines" launch counter
        // grows by one, and "accesses", "shoot" and "ernest" restart at zero.
        editor.putString("hereford", punishedValue);
        editor.putLong("fines", prefs.getLong("fines", 0) + 1);
        editor.putLong("accesses", 0);
        editor.putLong("shoot", 0);
        editor.putLong("ernest", 0);
        Random randomForSchema = new Random();
        // Each of the eight keys built from "upagupta" plus a field value gets its own random slot
        // in 1..humanityInt, stored for this launch.
        int nextIntSchema = randomForSchema.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + schemaValue, nextIntSchema);
        Random randomForArchitect = new Random();
        int nextIntArchitect = randomForArchitect.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + architectValue, nextIntArchitect);
        Random randomForAlmost = new Random();
        int nextIntAlmost = randomForAlmost.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + almostValue, nextIntAlmost);
        Random randomForRwanda = new Random();
        int nextIntRwanda = randomForRwanda.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + rwandaValue, nextIntRwanda);
        Random randomForStored = new Random();
        int nextIntStored = randomForStored.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + storedValue, nextIntStored);
        Random randomForAvoid = new Random();
        int nextIntAvoid = randomForAvoid.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + avoidValue, nextIntAvoid);
        Random randomForBaalaark = new Random();
        int nextIntBaalaark = randomForBaalaark.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + baalaarkValue, nextIntBaalaark);
        Random randomForSquirrel = new Random();
        int nextIntSquirrel = randomForSquirrel.nextInt(humanityInt) + 1;
        editor.putLong("upagupta" + squirrelValue, nextIntSquirrel);
        // Ads start enabled on every launch and applyConfig may switch them off. Developer mode,
        // which gates the error toasts, starts off and is only switched on by applyConfig.
        editor.putBoolean("emoticons", true);
        editor.putBoolean("prahlad", false);
        editor.putString("europeans", prefs.getString("venugopala", emptyString));
        // Commits the batch, then re-fetches prefs in line with the other writers.
        editor.apply();
        prefs = getSharedPreferences("willing", MODE_PRIVATE);
        // The gallery must exist before a config is applied. Its adapter reads the stored config
        // on every getView.
        setupViews();
        Gson gson = new Gson();
        String storedConfig;
        storedConfig = prefs.getString("prajesh", emptyString);
        localData = new harold();
        localVersion = 0L;
        // A stored config is parsed, and its version comes from "helpers". An empty string means
        // no config was ever saved.
        if (!storedConfig.equals(emptyString)) {
            localData.opener = gson.fromJson(storedConfig, houghton.class);
            localVersion = prefs.getLong("helpers", 0);
            localData.guide = localVersion;
        }
        // A local version of zero means there is nothing usable yet. saveLocalConfig then writes
        // the defaults under version humanityLong, and the local version takes that value.
        if (localVersion == 0) {
            saveLocalConfig();
            localVersion = humanityLong;
        }
        // Without a network, without Play services, or after an exception, the local config is
        // applied only when localVersion is at least humanityLong.
        if (isNetworkAvailable()) {
            try {
                if (this.isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // The node path is flipValue plus the "malaria" preference, with the version
                    // kept at its "guide" child. configRef and myRef point at the same place.
                    configRef = database.getReference(flipValue + prefs.getString("malaria", emptyString)).child("guide");
                    dataLoaded = false;
                    final DatabaseReference myRef = database.getReference(flipValue + prefs.getString("malaria", emptyString)).child("guide");
                    // Reads the version once. The callbacks run on the main thread, so they can
                    // touch views and fields directly.
                    myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataLoaded = true;
                            // getValue gives null when the node is missing. createRemoteConfig
                            // then writes defaults, and the remote version is taken as
                            // humanityLong.
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            if (remoteVersion == null) {
                                createRemoteConfig();
                                remoteVersion = humanityLong;
                            }
                            // Long.equals compares values, so matching versions mean the stored
                            // local copy is current.
                            if (remoteVersion.equals(localVersion)) {
                                applyConfig();
                            } else if (remoteVersion == 999 && localVersion >= humanityLong) {
                                applyConfig();
                            } else {
                                // Any other mismatch fetches the whole remote node. applyConfig
                                // runs only after it has been stored.
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Marks the read as finished even on failure. The error text is
                            // toasted only in developer mode, and the local copy is applied under
                            // the same version rule as offline.
                            dataLoaded = true;
                            SharedPreferences settings;
                            settings = getSharedPreferences("willing", MODE_PRIVATE);
                            boolean isDeveloper;
                            isDeveloper = settings.getBoolean("prahlad", false);
                            if (isDeveloper) {
                                Toast.makeText(convey.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Example: with humanityLong 2, a local version of 1 applies nothing.
                            if (localVersion >= humanityLong) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    // Play services are missing or outdated. The rule is the same as for a
                    // cancelled read.
                    SharedPreferences settings;
                    settings = getSharedPreferences("willing", MODE_PRIVATE);
                    boolean isDeveloper;
                    isDeveloper = settings.getBoolean("prahlad", false);
                    if (isDeveloper) {
                        Toast.makeText(this, "theatre", Toast.LENGTH_LONG).show();
                    }
                    if (localVersion >= humanityLong) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up Firebase gets the same fallback.
                SharedPreferences settings;
                settings = getSharedPreferences("willing", MODE_PRIVATE);
                boolean isDeveloper;
                isDeveloper = settings.getBoolean("prahlad", false);
                if (isDeveloper) {
                    String message;
                    message = e.getMessage();
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                if (localVersion >= humanityLong) {
                    applyConfig();
                }
            }
        } else {
            // No network connection: only the version check decides.
            if (localVersion >= humanityLong) {
                applyConfig();
            }
        }
    }

    /**
     * Asks for both storage permissions under permissionRequestCode. The outcome arrives in
     * onRequestPermissionsResult, which acts on pendingAction.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                permissionRequestCode);
    }

    /**
     * Builds the default config from preference values, wraps it in a harold with version
     * humanityLong, and writes it to the root node. This overwrites both the "guide" version and
     * the "opener" config there. A non-numeric value in any of the four parsed preferences throws
     * NumberFormatException.
     */
    private void createRemoteConfig() {
        configDraft = new houghton();
        configDraft.kathleen = Long.parseLong(prefs.getString("annette", emptyString));
        configDraft.seal = 0;
        configDraft.stripper = Long.parseLong(prefs.getString("residue", emptyString));
        configDraft.toilette = Long.parseLong(prefs.getString("haraksa", emptyString));
        configDraft.riddle = Long.parseLong(prefs.getString("init", emptyString));
        configDraft.dayada = prefs.getString("soup", emptyString);
        configDraft.lutheran = prefs.getString("grew", emptyString);
        configDraft.gras = prefs.getString("scented", emptyString);
        configDraft.austin = sexesValue;
        // The eight deposited strings start out empty, so any AdConfig built from them parses an
        // empty string.
        configDraft.deposited11 = emptyString;
        configDraft.deposited12 = emptyString;
        configDraft.deposited21 = emptyString;
        configDraft.deposited22 = emptyString;
        configDraft.deposited31 = emptyString;
        configDraft.deposited32 = emptyString;
        configDraft.deposited41 = emptyString;
        configDraft.deposited42 = emptyString;
        harold defaultConfig = new harold();
        defaultConfig.guide = humanityLong;
        defaultConfig.opener = configDraft;
        database.getReference(flipValue + prefs.getString("malaria", emptyString)).setValue(defaultConfig);
    }

    /**
     * Builds the same defaults as createRemoteConfig and stores them as JSON under "prajesh", with
     * version humanityLong under "helpers". Any change to the defaults must be made in both
     * methods.
     */
    private void saveLocalConfig() {
        configDraft = new houghton();
        configDraft.kathleen = Long.parseLong(prefs.getString("annette", emptyString));
        configDraft.seal = 0;
        configDraft.stripper = Long.parseLong(prefs.getString("residue", emptyString));
        configDraft.toilette = Long.parseLong(prefs.getString("haraksa", emptyString));
        configDraft.riddle = Long.parseLong(prefs.getString("init", emptyString));
        configDraft.dayada = prefs.getString("soup", emptyString);
        configDraft.lutheran = prefs.getString("grew", emptyString);
        configDraft.gras = prefs.getString("scented", emptyString);
        configDraft.austin = sexesValue;
        configDraft.deposited11 = emptyString;
        configDraft.deposited12 = emptyString;
        configDraft.deposited21 = emptyString;
        configDraft.deposited22 = emptyString;
        configDraft.deposited31 = emptyString;
        configDraft.deposited32 = emptyString;
        configDraft.deposited41 = emptyString;
        configDraft.deposited42 = emptyString;
        Gson gson;
        gson = new Gson();
        String json;
        json = gson.toJson(configDraft);
        editor.putLong("helpers", humanityLong);
        editor.putString("prajesh", json);
        editor.apply();
        prefs = getSharedPreferences("willing", MODE_PRIVATE);
    }

    /**
     * Reads the whole remote node as a harold. If it is present, its config and version replace
     * the local copy and applyConfig runs. If it is null, nothing is stored or applied.
     */
    private void fetchRemoteConfig() {
        DatabaseReference myRef_2 = database.getReference(flipValue + prefs.getString("malaria", emptyString));
        myRef_2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = null;
                remoteData = dataSnapshot.getValue(harold.class);
                if (remoteData != null) {
                    editor = prefs.edit();
                    Gson gson;
                    gson = new Gson();
                    String json;
                    json = gson.toJson(remoteData.opener);
                    editor.putString("prajesh", json);
                    editor.putLong("helpers", remoteData.guide);
                    editor.apply();
                    prefs = getSharedPreferences("willing", MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failure is always toasted here, whether or not developer mode is on. No config
                // is applied on this path.
                Toast.makeText(convey.this, "surajit", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every caller reaches this only after a config JSON has been stored, because onCreate saves
     * defaults whenever the local version is zero.
     */
    private void applyConfig() {
        prefs.getString("prajesh", emptyString);
        currentConfig = new Gson().fromJson(prefs.getString("prajesh", emptyString), houghton.class);
        // kathleen is the cutoff for this launch's random slot. With kathleen 30, a slot of 45
        // turns "emoticons" off, and every ad check below and later then fails.
        if (randomSlot > currentConfig.kathleen) {
            editor.putBoolean("emoticons", false);
            editor.apply();
            prefs = getSharedPreferences("willing", MODE_PRIVATE);
        }
        boolean isDeveloper;
        // When the config's austin matches startupValue, developer mode is enabled and the ad
        // branch is skipped entirely.
        isDeveloper = currentConfig.austin.equals(startupValue);
        if (isDeveloper) {
            editor.putBoolean("prahlad", true);
            editor.apply();
            prefs = getSharedPreferences("willing", MODE_PRIVATE);
        } else {
            // AdConfig is built from this string, so a config without this field gets an empty
            // string instead of null.
            if (currentConfig.deposited21 == null) {
                currentConfig.deposited21 = "";
            }
            // deposited21 carries the first ad's settings. Its show and click counts for the
            // almostValue key must stay under priority and limit. "tights" must be below 1,
            // "emoticons" must be true, and AdManager's timing check must pass.
            AdConfig firstOptions = new AdConfig(currentConfig.deposited21);
            if (AdManager.getShowCount(this, almostValue) < firstOptions.priority && AdManager.getClickCount(this, almostValue) < firstOptions.limit
                    && prefs.getLong("tights", 0) < 1 && prefs.getBoolean("emoticons", false)
                    && AdManager.shouldShow(this, almostValue, firstOptions.delay, firstOptions.interval, firstOptions.maxShown)) {
                AdManager.setNetwork(firstOptions.network);
                AdManager.loadAd(firstOptions.unitId, this, firstOptions.timeout, almostValue);
            }
            if (currentConfig.deposited22 == null) {
                currentConfig.deposited22 = "";
            }
            // deposited22 describes the ad for the rwandaValue key. It is only preloaded here,
            // without the timing check, so maybeShowAd and onResume can use it later.
            AdConfig preloadOptions = new AdConfig(currentConfig.deposited22);
            if (AdManager.getShowCount(this, rwandaValue) < preloadOptions.priority && AdManager.getClickCount(this, rwandaValue) < preloadOptions.limit
                    && prefs.getLong("tights", 0) < 1 && prefs.getBoolean("emoticons", false)) {
                AdManager.setNetwork(preloadOptions.network);
                AdManager.preloadAd(preloadOptions.unitId, this, rwandaValue);
            }
        }
    }

    /**
     * Only write access is checked. On API levels below M, onClick skips this test.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called by PreviewLoader once a decoded bitmap is on screen, so the next load can recycle it.
     */
    static void setPreviewBitmap(convey activity, Bitmap bitmap) {
        activity.previewBitmap = bitmap;
    }

    /**
     * Called by PreviewLoader to clear the reference once it has finished.
     */
    static void setLoader(convey activity, PreviewLoader loader) {
        activity.loaderTask = loader;
    }

    /**
     * Applies the full image at the given gallery position. On success it marks the result OK and
     * runs the wallpaper-set bookkeeping.
     */
    private void setWallpaperFromRaw(int position) {
        try {
            int resId;
            Resources res;
            res = getResources();
            resId = imageResIds.get(position);
            // setWallpaper reads the raw resource stream directly. A wallpaper that fails to apply
            // is only logged, and onWallpaperSet() is not reached.
            InputStream wallpaperStream = res.openRawResource(resId);
            setWallpaper(wallpaperStream);
            wallpaperStream.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            String message;
            message = e.getMessage();
            Log.e("canadians", message);
        }
    }

    /**
     * Re-reads the stored config and shows the rwandaValue ad only if one is already loaded. It
     * needs the same count, flag and timing checks as the first ad, plus AdManager's readiness
     * check.
     */
    private void maybeShowAd() {
        currentConfig = new Gson().fromJson(prefs.getString("prajesh", emptyString), houghton.class);
        if (currentConfig.deposited22 == null) {
            currentConfig.deposited22 = "";
        }
        AdConfig options = new AdConfig(currentConfig.deposited22);
        if (AdManager.getShowCount(this, rwandaValue) < options.priority && AdManager.getClickCount(this, rwandaValue) < options.limit
                && prefs.getLong("tights", 0) < 1 && prefs.getBoolean("emoticons", false)
                && AdManager.shouldShow(this, rwandaValue, options.delay, options.interval, options.maxShown)
                && AdManager.isAdReady(this)) {
            AdManager.showAd(this, options.timeout, rwandaValue);
        }
    }

    /**
     * Resolves each name in the kane array to an image id and each name in the hostels array to a
     * thumbnail id, both of resource type sourabhValue. Names that resolve to 0 are skipped, which
     * shortens that list.
     */
    private void loadResourceIds(Resources resources, String packageName, int kane, int hostels) {
        String[] kanes;
        kanes = resources.getStringArray(kane);
        for (String k : kanes) {
            int id;
            id = resources.getIdentifier(k, sourabhValue, packageName);
            if (id != 0) {
                imageResIds.add(id);
            }
        }
        String[] hostelsNames;
        hostelsNames = resources.getStringArray(hostels);
        for (String h : hostelsNames) {
            int id;
            id = resources.getIdentifier(h, sourabhValue, packageName);
            if (id != 0) {
                thumbResIds.add(id);
            }
        }
    }

    private void initResources() {
        int initialCapacity;
        // Only the starting capacity; the lists grow past 24 as needed.
        initialCapacity = 24;
        thumbResIds = new ArrayList<Integer>(initialCapacity);
        imageResIds = new ArrayList<Integer>(initialCapacity);
        Resources res;
        res = getResources();
        String packageName;
        packageName = getApplication().getPackageName();
        loadResourceIds(res, packageName, R.array.kane, R.array.hostels);
    }

    /**
     * Copies "strands" into "garth" and counts the wallpaper in "accesses", which onCreate resets
     * each launch, and in "hotjobs", which is never reset there. It then opens arose.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        String strands;
        strands = prefs.getString("strands", emptyString);
        editor.putString("garth", strands);
        long accesses;
        accesses = prefs.getLong("accesses", 0);
        editor.putLong("accesses", accesses + 1);
        long hotjobs;
        hotjobs = prefs.getLong("hotjobs", 0);
        editor.putLong("hotjobs", hotjobs + 1);
        editor.apply();
        prefs = getSharedPreferences("willing", MODE_PRIVATE);
        startActivity(new Intent(this, arose.class));
    }

    /**
     * Builds "garth" from "revolt" followed by the newcomers, originals, selectedName, angles and
     * rented parts that also name the saved file. It counts the save in "shoot", reset each
     * launch, and in "farms", which accumulates, then opens arose.
     */
    public void onWallpaperSaved() {
        editor = prefs.edit();
        String revolt;
        revolt = prefs.getString("revolt", emptyString);
        String newcomers;
        newcomers = prefs.getString("newcomers", emptyString);
        String garth;
        garth = revolt + newcomers + originalsValue + selectedName + anglesValue + rentedValue;
        editor.putString("garth", garth);
        long shoot;
        shoot = prefs.getLong("shoot", 0);
        editor.putLong("shoot", shoot + 1);
        long farms;
        farms = prefs.getLong("farms", 0);
        editor.putLong("farms", farms + 1);
        editor.apply();
        prefs = getSharedPreferences("willing", MODE_PRIVATE);
        startActivity(new Intent(this, arose.class));
    }

    @Override
    public void onClick(View view) {
        // celestial shares, loved sets the wallpaper and retention saves to Downloads. Setting the
        // wallpaper reads only app resources, so it needs no storage permission.
        switch (view.getId()) {
            case R.id.celestial:
                // From API level M, permission is granted at runtime. If it is missing, the action
                // is recorded in pendingAction and finished in onRequestPermissionsResult. Older
                // levels grant it at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        pendingAction = 2;
                        requestStoragePermission();
                        return;
                    } else {
                        shareImage(gallery.getSelectedItemPosition());
                        return;
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                    return;
                }
            case R.id.loved:
                setWallpaperFromRaw(gallery.getSelectedItemPosition());
                return;
            case R.id.retention:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        pendingAction = 1;
                        requestStoragePermission();
                        return;
                    } else {
                        // Save bookkeeping runs only when the copy succeeded.
                        if (saveSelectedWallpaper(gallery.getSelectedItemPosition())) {
                            onWallpaperSaved();
                        }
                        return;
                    }
                } else {
                    if (saveSelectedWallpaper(gallery.getSelectedItemPosition())) {
                        onWallpaperSaved();
                    }
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Decodes the full image, writes it as a PNG in a cache subdirectory named by preciseValue,
     * and offers it through a FileProvider URI in a chooser titled with etiquetteValue.
     */
    private void shareImage(int position) {
        Bitmap bitmap;
        Uri imageUri;
        FileOutputStream outputStream;
        int resId;
        resId = imageResIds.get(position);
        Resources res;
        res = getResources();
        InputStream input;
        input = res.openRawResource(resId);
        bitmap = BitmapFactory.decodeStream(input);
        try {
            input.close();
            File cacheDir;
            cacheDir = new File(getCacheDir(), preciseValue);
            // Creates the cache subdirectory if needed. The FileProvider URI for the file must
            // come from under it.
            cacheDir.mkdirs();
            String fileName;
            // The path written here and the file looked up for sharing must name the same file, so
            // the name parts used in both places have to stay in step.
            fileName = cacheDir + buschValue + sudhanshuValue + anglesValue + purchaseValue;
            outputStream = new FileOutputStream(fileName);
            // PNG is lossless, so Android ignores the quality argument for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, humanityInt, outputStream);
            outputStream.close();
        } catch (IOException e) {
            // A failed write is only logged, and sharing still goes ahead with whatever file
            // exists at the shared path.
            e.printStackTrace();
        }
        File shareDir;
        shareDir = new File(getCacheDir(), preciseValue);
        File sharedFile;
        sharedFile = new File(shareDir, sudhanshuValue + anglesValue + purchaseValue);
        imageUri = FileProvider.getUriForFile(this, "com.fenmetro.wallpaperhd", sharedFile);
        if (imageUri != null) {
            Intent intent;
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String type;
            // FileProvider derives the MIME type from the file's extension.
            type = getContentResolver().getType(imageUri);
            intent.setDataAndType(imageUri, type);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            Intent chooser;
            chooser = Intent.createChooser(intent, etiquetteValue);
            startActivity(chooser);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases AdManager's ad first. A preview decode still in flight is then cancelled so it
        // cannot touch the destroyed views.
        AdManager.destroyAd(this);
        super.onDestroy();
        if (this.loaderTask != null) {
            if (loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.loaderTask.cancel(true);
                this.loaderTask = null;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Each new selection cancels an unfinished decode, which stops the bitmap decode and
        // cancels the task. Because fling callbacks are off, this fires once the gallery settles
        // rather than for every image passed.
        if (this.loaderTask != null) {
            if (this.loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.loaderTask.cancelLoad();
            }
        }
        if (!loaderDisabled) {
            this.loaderTask = new PreviewLoader(this);
            // The position is the only argument. doInBackground reads it as params[0].
            Integer[] params = {position};
            this.loaderTask.execute(params);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("willing", MODE_PRIVATE);
        // The first resume belongs to the launch itself and does nothing further.
        this.resumeCount += 1;
        prefs.getString("hereford", emptyString).equals(marianneValue);
        if (resumeCount > 1) {
            int showAd;
            // A count of 2 takes this branch and any count above 2 is set by the later check, so
            // every resume after the first gets showAd 1.
            if (resumeCount == 2) {
                String hereford;
                hereford = prefs.getString("hereford", emptyString);
                if (!hereford.equals(bridesValue)) {
                    prefs.getString("hereford", emptyString).equals(bridesValue);
                }
                showAd = 1;
            } else {
                showAd = 0;
            }
            if (resumeCount > 2) {
                showAd = 1;
            }
            if (showAd != 0) {
                // currentConfig was set by applyConfig or by the adapter's last getView before
                // this resume.
                if (currentConfig.deposited22 == null) {
                    currentConfig.deposited22 = "";
                }
                AdConfig resumeOptions;
                resumeOptions = new AdConfig(currentConfig.deposited22);
                // Same count and flag checks as the preload in applyConfig, using deposited22 for
                // the rwandaValue key.
                if (AdManager.getShowCount(this, rwandaValue) < resumeOptions.priority && AdManager.getClickCount(this, rwandaValue) < resumeOptions.limit &&
                        prefs.getLong("tights", 0) < 1 &&
                        prefs.getBoolean("emoticons", false)) {
                    if (AdManager.isAdReady(this)) {
                        // A ready ad tracked under a different key is dropped and a new one
                        // preloaded for rwandaValue. A ready ad already tracked for rwandaValue is
                        // kept.
                        if (!AdManager.hookTrackingKey.equals(rwandaValue)) {
                            AdManager.destroyAd(this);
                            AdManager.setNetwork(resumeOptions.network);
                            AdManager.preloadAd(resumeOptions.unitId, this, rwandaValue);
                        }
                    } else {
                        AdManager.setNetwork(resumeOptions.network);
                        AdManager.preloadAd(resumeOptions.unitId, this, rwandaValue);
                    }
                }
            }
            if (showAd == 0) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it is first in
        // the requested array. The request code is not consulted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveSelectedWallpaper(gallery.getSelectedItemPosition())) {
                    onWallpaperSaved();
                }
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to AdManager.
        AdManager.onAdActivityResult(requestCode, resultCode, data);
    }

    private boolean saveSelectedWallpaper(int position) {
        InputStream decoded = getResources().openRawResource(imageResIds.get(position));
        BitmapFactory.decodeStream(decoded);
        // selectedName must be set here before onWallpaperSaved() runs, because onWallpaperSaved()
        // builds the "garth" string from it. onClick and onRequestPermissionsResult both call this
        // first and onWallpaperSaved() second, once the copy has succeeded.
        selectedName = getResources().getStringArray(R.array.kane)[position];

        // The target path combines the public Downloads directory, the "newcomers" preference and
        // the name parts, so the saved file's name contains selectedName.
        String targetPath = String.valueOf(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + buschValue + prefs.getString("newcomers", emptyString))
                + originalsValue + selectedName + anglesValue + rentedValue;
        File target = new File(targetPath);
        // The copy's source is looked up by the same name and type, taken from the kane array at
        // this position.
        InputStream source = getResources().openRawResource(getResources()
                .getIdentifier(selectedName, sourabhValue, getPackageName()));

        try {
            // Any IOException during the copy returns false, so the caller skips onWallpaperSaved.
            decoded.close();
            copyToFile(source, target);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates any missing parent directories and the file, copies the stream in 1024-byte chunks,
     * then registers the result with MediaStore.
     */
    public void copyToFile(InputStream input, File file) throws IOException {
        File parent;
        parent = file.getParentFile();
        parent.mkdirs();
        // Opening FileOutputStream truncates an existing file anyway, so an existing file is
        // simply overwritten.
        file.createNewFile();
        FileOutputStream output;
        output = new FileOutputStream(file);
        byte[] buffer;
        buffer = new byte[1024];
        try {
            while (true) {
                int bytesRead;
                bytesRead = input.read(buffer);
                // read returns -1 at end of stream, and 0 also ends the copy.
                if (bytesRead <= 0) {
                    break;
                }
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            // Both streams are closed before the file is registered, so the media entry points at
            // a complete file. A failed read or write closes them too, and the error goes on.
            input.close();
            output.close();
        }
        // Reached only when the copy finished without an exception, because an exception from the
        // loop leaves the method after the finally block.
        insertMedia(file);
    }

    private void insertMedia(File file) {
        ContentValues values;
        values = new ContentValues();
        values.put(originalsValue + aliciaValue, file.getAbsolutePath());
        values.put(honestyValue, sudhanshuValue + "/*");
        values.put(waveformValue, Long.valueOf(System.currentTimeMillis()));
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the path already exists or mkdirs creates it, and logs and returns false
     * otherwise. An existing regular file at the path also counts as present.
     */
    public static boolean ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("mohal :: ", "offset");
            return false;
        }
        return true;
    }

    /**
     * Only SUCCESS counts. Missing, disabled or outdated Play services all return false, and
     * onCreate then falls back to the local config.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    // Reads the encoded key/value file from raw resources and stores each "key" "value" line in the preferences.
    private String loadPrefsFromRaw() {
        BufferedReader reader = null;
        try {
            InputStream stream;
            stream = getResources().openRawResource(R.raw.belfast);
            reader = new BufferedReader(new InputStreamReader(stream));
            char[] buffer;
            // The buffer is sized from available() and filled by a single read.
            buffer = new char[stream.available()];
            reader.read(buffer);
            reader.close();
            String decoded;
            // The key given to decodeXor is itself the hex output of encodeXor over two constant
            // strings. Both helpers must stay as they are for the file to decode.
            decoded = decodeXor(new String(buffer),
                    encodeXor("com.fenmetro.wallpaperhdgoogle", "dhrepapllaw.repapllawlworepapllaw.moc"));
            editor = prefs.edit();
            String[] lines;
            lines = decoded.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] parts;
                // A line of the form "a" "b" splits on quotes into "", a, " ", b, which is four
                // parts, so parts[1] is the key and parts[3] the value. Lines with fewer parts are
                // skipped.
                parts = lines[i].split("\"");
                if (parts.length > 3) {
                    String key = parts[1];
                    String value = parts[3];
                    editor.putString(key, value);
                }
            }
            // One apply for the whole file, then a fresh handle for the reads in onCreate.
            editor.apply();
            prefs = getSharedPreferences("willing", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Inflates the layout, fills the id lists before the adapter needs its count, wires the three
     * buttons to onClick, and finds the preview view.
     */
    private void setupViews() {
        viewCount = 0;
        int layout;
        layout = R.layout.converted;
        setContentView(layout);
        initResources();
        setContentView(layout);
        gallery = findViewById(R.id.workforce);
        ImageAdapter adapter;
        adapter = new ImageAdapter(this);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling ends, so no decode starts for images scrolled
        // past quickly.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.loved).setOnClickListener(this);
        findViewById(R.id.retention).setOnClickListener(this);
        findViewById(R.id.celestial).setOnClickListener(this);
        previewView = findViewById(R.id.malcolm);
    }

    // Decodes a hex string by XOR-ing each byte with the repeated key.
    private static String decodeXor(String hex, String key) {
        StringBuilder result;
        result = new StringBuilder();
        // Doubles the key until it has at least one character per decoded byte, which is half the
        // hex length.
        while (key.length() < hex.length() / 2) {
            key += key;
        }
        for (int ix = 0; ix < hex.length(); ix += 2) {
            int value;
            // Two hex digits make one byte. For example "03" with key char 'a' (0x61) gives 0x62,
            // which is 'b'. An odd-length input makes substring throw.
            value = Integer.parseInt(hex.substring(ix, ix + 2), 16);
            result.append(Character.toString((char) (key.charAt(ix / 2) ^ value)));
        }
        return result.toString();
    }

    // XORs each character with the repeated key and returns the result as a hex string.
    private static String encodeXor(String text, String key) {
        String result;
        result = "";
        while (key.length() < text.length()) {
            key += key;
        }
        for (int ix = 0; ix < text.length(); ix++) {
            String s;
            // Each XOR result becomes hex padded to two digits, so 'b' with 'a' gives 3, written
            // as "03". decodeXor reads fixed pairs, so results above 0xFF would not round-trip.
            s = Integer.toHexString(text.charAt(ix) ^ key.charAt(ix));
            if (s.length() < 2) {
                s = "0" + s;
            }
            // The first pair starts the result and the rest are appended. Empty text gives an
            // empty string.
            if (ix == 0) {
                result = s;
            } else {
                result += s;
            }
        }
        return result;
    }

    private boolean isNetworkAvailable() {
        boolean connected;
        ConnectivityManager cm;
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            connected = networkInfo.isConnected();
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * Supplies one thumbnail per id in thumbResIds. It also drives the ad counter, because each
     * getView call counts as one view.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Always the activity that created the adapter, so wallpaperActivity and convey.this refer
         * to the same instance.
         */
        convey wallpaperActivity;

        ImageAdapter(convey activity) {
            wallpaperActivity = activity;
            inflater = wallpaperActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return wallpaperActivity.thumbResIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Position serves as both item and id; the lists are only reached through position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convey.this.viewCount++;
            String storedConfig;
            // Reparses the stored config on every call. When parsing yields null, counting stops
            // but the thumbnail is still returned.
            storedConfig = convey.this.prefs.getString("prajesh", convey.this.emptyString);
            convey.this.currentConfig = new Gson().fromJson(storedConfig, houghton.class);
            if (convey.this.currentConfig != null) {
                if (convey.this.adsShown == 0) {
                    // For the first ad the counter must exceed stripper by more than five. With
                    // stripper 10, the 16th call triggers it, since 16 minus 5 is 11.
                    if (wallpaperActivity.viewCount - 5 > convey.this.currentConfig.stripper) {
                        wallpaperActivity.maybeShowAd();
                        wallpaperActivity.viewCount = 0;
                        convey.this.adsShown += 1;
                    }
                } else if (wallpaperActivity.viewCount > convey.this.currentConfig.toilette) {
                    wallpaperActivity.maybeShowAd();
                    wallpaperActivity.viewCount = 0;
                    convey.this.adsShown += 1;
                }
            }
            ImageView thumbView;
            // Reuses a recycled view when the Gallery offers one, and inflates a new one
            // otherwise.
            if (convertView == null) {
                thumbView = (ImageView) inflater.inflate(R.layout.sachit, parent, false);
            } else {
                thumbView = (ImageView) convertView;
            }
            int resId;
            resId = wallpaperActivity.thumbResIds.get(position);
            thumbView.setImageResource(resId);
            Drawable thumbDrawable;
            thumbDrawable = thumbView.getDrawable();
            // A null drawable means the resource could not be loaded; that case is logged and the
            // empty view is still returned.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
                return thumbView;
            }
            Log.e("verisign", String.format("anuha", resId, position));
            return thumbView;
        }
    }

    /**
     * Decodes one full image off the main thread and puts it in the preview. A later selection can
     * abort it through cancelLoad.
     */
    class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        convey wallpaperActivity;

        PreviewLoader(convey activity) {
            wallpaperActivity = activity;
            options = new BitmapFactory.Options();
            // Full-colour ARGB_8888 decoding without dithering. The preview drawable applies
            // dithering when shown.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode aborts a decode already inside BitmapFactory, and cancel(true)
         * interrupts the task as well.
         */
        void cancelLoad() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled()) {
                return null;
            }
            try {
                Resources res = wallpaperActivity.getResources();
                int resId;
                resId = wallpaperActivity.imageResIds.get(params[0]);
                return BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }
            // AsyncTask sends cancelled tasks to onCancelled instead of here, so this mainly
            // guards the decode-cancel flag in options.
            if (!isCancelled() && !options.mCancel) {
                if (wallpaperActivity.previewBitmap != null) {
                    // Frees the previous preview's pixels; previewBitmap then points at the new
                    // result.
                    wallpaperActivity.previewBitmap.recycle();
                }
                ImageView preview;
                preview = wallpaperActivity.previewView;
                preview.setImageBitmap(result);
                setPreviewBitmap(wallpaperActivity, result);
                Drawable drawable;
                drawable = preview.getDrawable();
                // Filtering and dithering smooth the image when the view scales it.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                preview.postInvalidate();
                // Clears the finished loader so onItemSelected and onDestroy do not try to cancel
                // it.
                setLoader(wallpaperActivity, null);
                return;
            }
            // A result that arrives after cancellation is never shown, so its memory is released
            // at once.
            result.recycle();
        }
    }
}
