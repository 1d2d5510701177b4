/*
 * Builds a tab of game actions from one JSON object of the game data, where "key" is required and
 * "title" and "actions" are optional. It can also carry the tab between screens in a Parcel. The
 * parcel holds the key, the title and then the serialized action list, and the private constructor
 * reads them back in that same order.
 */
package com.selbero.azimov.game;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A tab of game actions.
 */
public class GameActionsTab extends GameTab implements Parcelable {

    /**
     * Rebuilds tabs that writeToParcel flattened; the Parcelable contract looks this field up by
     * the name CREATOR.
     */
    public static final Creator<GameActionsTab> CREATOR = new Creator<GameActionsTab>() {
        @Override
        public GameActionsTab createFromParcel(Parcel in) {
            return new GameActionsTab(in);
        }

        @Override
        public GameActionsTab[] newArray(int size) {
            return new GameActionsTab[size];
        }
    };

    private final ArrayList<GameAction> actions;

    GameActionsTab(JSONObject tab) throws JSONException {
        super(tab.getString("key"), tab.optString("title"));
        actions = GameAction.list(tab.optJSONArray("actions"));
    }

    @SuppressWarnings("unchecked")
    private GameActionsTab(Parcel in) {
        super(in.readString(), in.readString());
        // The list comes back through serialization, so the actions of an unparcelled tab are new
        // objects, not the ones GameManager counts codes against.
        actions = (ArrayList<GameAction>) in.readSerializable();
    }

    public ArrayList<GameAction> getActions() {
        return actions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getKey());
        dest.writeString(getTitle());
        dest.writeSerializable(actions);
    }
}
