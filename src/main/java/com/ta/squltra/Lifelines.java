/*
 * Keeps one shared pair of lifelines, 50/50 and skip, and persists their availability as JSON in a
 * stored preference. getInstance builds the pair on first use, with both unavailable; load then
 * overwrites only their available flags from the stored string, and save writes the current state
 * back under the same key.
 */
package com.ta.squltra;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class Lifelines {

    private static transient Lifelines instance = null;
    /**
     * Marked transient so the JSON that save writes leaves the key out, because save excludes
     * transient fields.
     */
    private transient String storageKey = "lifelinestatus";

    // Actual lifelines
    public Lifeline fiftyFifty;
    public Lifeline skip;

    private Lifelines() {
        fiftyFifty = new Lifeline();
        fiftyFifty.setLabel("50/50");
        fiftyFifty.setAvailable(false);
        fiftyFifty.type = 1;

        skip = new Lifeline();
        skip.setLabel("Skip");
        skip.setAvailable(false);
        skip.type = 2;
    }

    public static Lifelines getInstance() {
        if (instance == null) {
            instance = new Lifelines();
        }
        return instance;
    }

    public class Lifeline {
        private boolean available;      // is the lifeline available for use?
        private int type;
        public boolean isAvailable() { return available; }
        public void setAvailable(boolean avail) { available = avail; }
        public void setLabel(String label) { }
    }

    public void load() {
        MyUtils mu = MyUtils.getInstance();

        String storedData = mu.loadPreference(storageKey);
        // With nothing stored, both lifelines keep their current flags, which are false right
        // after construction.
        if (mu.isEmptyString(storedData)) {
            return;  // no data
        }

        Type type = new TypeToken<Lifelines>(){}.getType();
        Gson gson = new Gson();
        Lifelines tmp = gson.fromJson(storedData, type);

        mu.logMessage("Lifelines load - " + gson.toString() );
        if (tmp != null) {
            // Only the available flags are copied over, so type and the Lifeline objects already
            // held here stay as they are.
            fiftyFifty.available = tmp.fiftyFifty.available;
            skip.available = tmp.skip.available;
        }

        mu.logMessage("Lifelines loaded - lifeline 1 " + fiftyFifty.available + ", lifeline2 " + skip.available);
    }

    public void save() {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.TRANSIENT);
        Gson gson = builder.create();
        // Convert to Json string
        String data = gson.toJson(this);

        MyUtils mu = MyUtils.getInstance();

        mu.savePreference(storageKey, data);

        mu.logMessage("Lifelines save - " + data);
    }

}
