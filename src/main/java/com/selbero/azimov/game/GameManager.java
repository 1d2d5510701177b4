/*
 * Holds the game's state for the whole process. getInstance creates the single instance and starts
 * a background fetch of the game data and the submitted codes. onLoaded then parses the tabs, the
 * rules and a leaderboard sorted by points, all on the main thread. setCodes keeps only the
 * signed-in attendee's codes, lets every action count them, and posts one GameTabUpdatedEvent per
 * tab and then one GameTabsUpdatedEvent. The raw submissions are kept, so a sign-in or sign-out
 * recounts them without another request, and GameCodeSubmitter feeds in fresh submissions after
 * each submit.
 */
package com.selbero.azimov.game;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.selbero.azimov.Controller;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.platform.products.registry.ProductRegistry;

/**
 * The game: its tabs of actions, rules and leaderboard from the game server, and the counts of the
 * signed-in attendee's codes submitted there. Used on the main thread; every change is posted on
 * the bus.
 */
public class GameManager {

    /**
     * GameCodeSubmitter.send appends both paths to the base URL; CODES_PATH is read with a GET
     * when the data loads and posted to when a code is submitted.
     */
    static final String DATA_PATH = "/game/game.json";
    static final String CODES_PATH = "/game/codes";

    private static GameManager instance;

    private ArrayList<GameTab> tabs = new ArrayList<>();
    private String rules = "";
    private List<JSONObject> leaderboard = new ArrayList<>();
    /**
     * loading blocks a second fetch while one runs. loaded stays false after a failed fetch or
     * parse, so the next getInstance tries again.
     */
    private boolean loading;
    private boolean loaded;
    /**
     * The last submissions list the server gave, kept raw so that onAccountChanged can recount it.
     */
    private String submissions;

    private GameManager() {
        // Registering on the bus lets onAccountChanged receive profile updates.
        BusProvider.register(this);
    }

    /** The game; until its data has loaded, each call fetches it when no fetch is under way. */
    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        if (!instance.loaded && !instance.loading) {
            instance.load();
        }
        return instance;
    }

    private void load() {
        loading = true;
        // The data and the codes are fetched one after the other on the same thread. Both answers
        // then go to the main thread together, and all fields change there.
        new Thread(() -> {
            String data = GameCodeSubmitter.send(DATA_PATH, null);
            String codes = GameCodeSubmitter.send(CODES_PATH, null);
            MainThread.post(() -> onLoaded(data, codes));
        }).start();
    }

    private void onLoaded(String data, String codes) {
        loading = false;
        // With no data, loading is cleared and loaded stays false, so the next getInstance
        // retries.
        if (data == null) {
            return;
        }
        try {
            JSONObject game = new JSONObject(data);
            // "tabs" is required; game data without it throws, the error is logged, and loaded
            // stays false.
            JSONArray array = game.getJSONArray("tabs");
            tabs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each tab entry must carry a "key", or the GameActionsTab constructor throws.
                tabs.add(new GameActionsTab(array.getJSONObject(i)));
            }
            rules = game.optString("rules");
            JSONArray ranks = game.optJSONArray("leaderboard");
            for (int i = 0; ranks != null && i < ranks.length(); i++) {
                leaderboard.add(ranks.getJSONObject(i));
            }
            // Sorted highest first: entries with 10, 40 and 25 points end up as 40, 25, 10, and a
            // missing "points" counts as 0.
            Collections.sort(leaderboard, (a, b) -> b.optInt("points") - a.optInt("points"));
            loaded = true;
            // Codes are counted only after the tabs exist, because setCodes walks the tabs to
            // count each action.
            setCodes(codes);
        } catch (JSONException e) {
            Logger.warn(this, "game data", e);
        }
    }

    /**
     * Counts each action's code among the signed-in attendee's codes, of all the submissions as the
     * game server lists them (a JSON array; null for none).
     */
    void setCodes(String submissions) {
        this.submissions = submissions;
        String attendee = ProductRegistry.getInstance().attendeeId();
        List<String> codes = new ArrayList<>();
        try {
            // A null list parses as an empty array, so every action is counted against no codes.
            JSONArray submitted = new JSONArray(submissions == null ? "[]" : submissions);
            for (int i = 0; i < submitted.length(); i++) {
                JSONObject body = submitted.getJSONObject(i);
                // With nobody signed in, the attendee is compared as "", which matches entries
                // whose "attendee" is missing or empty. For attendee a1 and submissions [{code X,
                // attendee a1}, {code Y, attendee b2}], only X is kept.
                if (body.optString("attendee").equals(attendee == null ? "" : attendee)) {
                    codes.add(body.optString("code"));
                }
            }
        } catch (JSONException e) {
            // Codes collected before the unreadable entry are still counted below.
            Logger.warn(this, "codes", e);
        }
        for (GameTab tab : tabs) {
            // Every tab is cast to GameActionsTab, the only type onLoaded adds.
            for (GameAction action : ((GameActionsTab) tab).getActions()) {
                action.count(codes);
            }
            // Each tab is announced on its own and then the whole list, so listeners on one tab
            // and listeners on all tabs both see the new counts.
            BusProvider.post(new GameTabUpdatedEvent(tab));
        }
        BusProvider.post(new GameTabsUpdatedEvent(tabs));
    }

    /** The codes are counted again for the attendee who signs in or out. */
    @Subscribe
    public void onAccountChanged(AccountService.ProfileUpdatedEvent event) {
        setCodes(submissions);
    }

    public ArrayList<GameTab> getTabs() {
        return tabs;
    }

    /** The action with the key, in any tab and at any depth; null when there is none. */
    public GameAction findAction(String key) {
        for (GameTab tab : tabs) {
            for (GameAction action : ((GameActionsTab) tab).getActions()) {
                GameAction found = action.find(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The points the submitted codes gave. */
    public int getPoints() {
        int points = 0;
        for (GameTab tab : tabs) {
            for (GameAction action : ((GameActionsTab) tab).getActions()) {
                points += action.getEarnedPoints();
            }
        }
        return points;
    }

    public String getRules() {
        return rules;
    }

    /** The players with their "name" and "points", the most points first. */
    public List<JSONObject> getLeaderboard() {
        return leaderboard;
    }

    public void request(GameRequest request) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Only ENABLE_BLUETOOTH does anything, and only on a device that has a Bluetooth adapter
        // which is off.
        if (request == GameRequest.ENABLE_BLUETOOTH && adapter != null && !adapter.isEnabled()) {
            // The app context is not an Activity, so an activity started from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            Controller.getAppContext().startActivity(
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
