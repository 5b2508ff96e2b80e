/*
 * Stand-in for the Firebase Realtime Database client: a reference to one path of the in-memory
 * tree that FirebaseDatabase holds. Values are mapped to and from the tree with Gson.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the value at this path, replacing what was there; null removes it. */
    public void setValue(Object value) {
        List<String> names = names();
        synchronized (database) {
            JsonObject node = database.root;
            for (String name : names.subList(0, names.size() - 1)) {
                JsonElement next = node.get(name);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(name, next);
                }
                node = next.getAsJsonObject();
            }
            String last = names.get(names.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.add(last, GSON.toJsonTree(value));
            }
        }
    }

    /** Delivers once, later on the main thread, what is stored at this path at that time. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String name : names()) {
                if (node == null || !node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(name);
            }
            return node == null ? null : node.deepCopy();
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }
}
