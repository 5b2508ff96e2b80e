/*
 * Checks how a convey launch reconciles the local config ("prajesh", version "helpers") with the
 * harold node in the Realtime Database. An empty node receives the defaults, and a newer version
 * replaces the local copy. An equal version, version 999 or being offline keeps the local copy.
 */
package com.fenmetro.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;

public class RemoteConfigTest extends AppTest {

    /**
     * Reads the node once. The callback lands on the main looper, hence idle(), and an empty node
     * yields null.
     */
    private harold stored() {
        final harold[] found = new harold[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(harold.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return found[0];
    }

    private void store(houghton config, long version) {
        harold remote = new harold();
        remote.guide = version;
        remote.opener = config;
        node.setValue(remote);
    }

    /**
     * A config with austin at "startup", which the tests below find turns "prahlad" on.
     */
    private houghton developer() {
        houghton config = config("", "");
        config.austin = setting("startup");
        return config;
    }

    @Test
    public void nothingStoredWritesTheDefaultsAndAppliesThem() {
        // loadSettings cleared the node and left the device online, so this launch writes version
        // "humanity" with the default fields. It stores the same config as JSON locally and leaves
        // "prahlad" off.
        launch();
        harold remote = stored();
        assertEquals(Long.parseLong(setting("humanity")), remote.guide);
        assertEquals(Long.parseLong(setting("annette")), remote.opener.kathleen);
        assertEquals(Long.parseLong(setting("residue")), remote.opener.stripper);
        assertEquals(setting("soup"), remote.opener.dayada);
        assertEquals(setting("sexes"), remote.opener.austin);
        assertEquals(new Gson().toJson(remote.opener), setting("prajesh"));
        assertFalse(prefs.getBoolean("prahlad", true));
    }

    @Test
    public void aNewerVersionIsDownloadedStoredAndApplied() {
        houghton config = developer();
        // Version "humanity" plus 1 is newer than the local copy, so it is downloaded whole,
        // kathleen of 0 included, and "emoticons" ends false.
        config.kathleen = 0;
        store(config, Long.parseLong(setting("humanity")) + 1);
        launch();
        assertEquals(Long.parseLong(setting("humanity")) + 1, prefs.getLong("helpers", 0));
        assertEquals(new Gson().toJson(config), setting("prajesh"));
        assertTrue(prefs.getBoolean("prahlad", false));
        assertFalse(prefs.getBoolean("emoticons", true));
    }

    @Test
    public void equalVersionsAnd999KeepTheLocalCopy() {
        long base = Long.parseLong(setting("humanity"));
        prefs.edit().putString("prajesh", new Gson().toJson(developer())).commit();
        // Neither an equal version nor 999 replaces the developer copy stored locally.
        for (long version : new long[]{base, 999}) {
            store(config("", ""), version);
            launch();
            assertEquals(base, prefs.getLong("helpers", 0));
            assertEquals(setting("startup"), local().austin);
            assertTrue(prefs.getBoolean("prahlad", false));
        }
    }

    @Test
    public void offlineAppliesTheLocalCopyWithoutTheDatabase() {
        prefs.edit().putString("prajesh", new Gson().toJson(developer())).commit();
        // Offline, the launch applies the local copy and writes nothing to the node.
        setOnline(false);
        launch();
        assertNull(stored());
        assertTrue(prefs.getBoolean("prahlad", false));
    }
}
