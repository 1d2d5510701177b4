/*
 * Serves two routes with one scrolling TextView. The route's path picks between the formatted
 * rules text and a ranked leaderboard, both read from GameManager. The view is filled once in
 * onViewCreated and again on every GameTabsUpdatedEvent, so data that loads later replaces the
 * empty first render.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.fragments.BaseFragment;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.ViewHelper;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

/**
 * The game's rules (/game_rules) or its leaderboard (/leaderboard), as the game data gives them.
 */
public class GameInfoFragment extends BaseFragment {

    /**
     * GameScreens registers the route with this same constant, so the path checked here and the
     * registered path match.
     */
    static final String LEADERBOARD_PATH = "/leaderboard";

    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getContext());
        int padding = MainThread.dpToPx(16);
        text.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onGameTabsUpdated(null);
    }

    @Override
    public boolean usesBus() {
        return true;
    }

    /** Shows the game data once it has loaded. */
    @Subscribe
    public void onGameTabsUpdated(GameTabsUpdatedEvent event) {
        GameManager game = GameManager.getInstance();
        // Any path other than the leaderboard's, including /game_rules, shows the rules.
        if (!LEADERBOARD_PATH.equals(getNavigationData().getUri().getPath())) {
            ViewHelper.setFormattedText(game.getRules(), text);
            return;
        }
        StringBuilder ranks = new StringBuilder();
        // Ranks count positions in the sorted list, so ties still get distinct numbers: two
        // players with 30 points show as 1 and 2.
        int rank = 0;
        for (JSONObject player : game.getLeaderboard()) {
            int points = player.optInt("points");
            // The first player, named A with 30 points, gives the line "1. A  30" followed by the
            // plural wording; each player gets its own line.
            ranks.append(++rank).append(". ").append(player.optString("name")).append("  ")
                    .append(getResources().getQuantityString(R.plurals.game_leaderboard_points, points, points))
                    .append('\n');
        }
        // setText replaces the whole text, so repeated updates don't stack lines.
        text.setText(ranks);
    }
}
