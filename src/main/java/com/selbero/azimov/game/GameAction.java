/*
 * Builds a tree of actions from JSON, each with an optional code and points. count tallies
 * submitted codes over the tree, getEarnedPoints sums the resulting points, and find walks the
 * tree by key. count must run before getEarnedPoints, since the earned points depend on the stored
 * counts.
 */
package com.selbero.azimov.game;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An action of the game: what to do, the code that proves it, the points it gives, how many times
 * its code was submitted, and the actions under it.
 */
public class GameAction implements Serializable {

    private String key;
    private String code;
    /**
     * Empty by default, the same as optString gives for a missing key.
     */
    private String label = "";
    private String pictureUrl;
    private String description = "";
    /**
     * Null when the JSON has no points, kept apart from zero.
     */
    private Integer points;
    private boolean shareable;
    private int count;
    private ArrayList<GameAction> children = new ArrayList<>();

    public GameAction() {
    }

    GameAction(JSONObject action) throws JSONException {
        key = action.getString("key");
        // A missing code stays null, and a null code never matches any submission in count.
        code = action.optString("code", null);
        label = action.optString("label");
        pictureUrl = action.optString("picture_url", null);
        description = action.optString("description");
        points = action.has("points") ? action.getInt("points") : null;
        shareable = action.optBoolean("shareable");
        children = list(action.optJSONArray("children"));
    }

    static ArrayList<GameAction> list(JSONArray actions) throws JSONException {
        ArrayList<GameAction> list = new ArrayList<>();
        // A null array, as from a missing children key, yields an empty list.
        for (int i = 0; actions != null && i < actions.length(); i++) {
            list.add(new GameAction(actions.getJSONObject(i)));
        }
        return list;
    }

    public String getKey() {
        return key;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getLabel() {
        return label;
    }

    /** How many times the code was submitted; null before the first time. */
    public String getCountLabel() {
        return count > 0 ? String.valueOf(count) : null;
    }

    public boolean isShareable() {
        return shareable;
    }

    public Integer getPoints() {
        return points;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<GameAction> getChildren() {
        return children;
    }

    /** Counts the codes of this action and of those under it among the codes submitted. */
    void count(List<String> codes) {
        count = 0;
        for (String submitted : codes) {
            // Case is ignored, so "abc12" counts toward the code "ABC12".
            if (submitted.equalsIgnoreCase(code)) {
                count++;
            }
        }
        // The same list feeds every child, so one submission can count for several actions that
        // share a code.
        for (GameAction child : children) {
            child.count(codes);
        }
    }

    /** The points this action and those under it gave for the codes submitted. */
    int getEarnedPoints() {
        // Five points with a count of 3 give 15, plus what the children earned.
        int earned = points == null ? 0 : points * count;
        for (GameAction child : children) {
            earned += child.getEarnedPoints();
        }
        return earned;
    }

    /** This action or the one under it with the key; null when there is none. */
    GameAction find(String key) {
        // A depth-first search returns the first match in child order; a null key finds nothing.
        if (key != null && key.equals(this.key)) {
            return this;
        }
        for (GameAction child : children) {
            GameAction found = child.find(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
