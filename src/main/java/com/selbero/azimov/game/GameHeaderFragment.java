/*
 * Shows the total points of the user's counted codes in a single centred TextView. It redraws the
 * total on each GameTabsUpdatedEvent from the bus. onViewCreated calls the handler once with null,
 * so the current total shows before any event arrives.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.fragments.BaseFragment;
import com.selbero.azimov.util.MainThread;
import com.squareup.otto.Subscribe;

/**
 * The head of the game screen: the points the user's codes gave.
 */
public class GameHeaderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView points = new TextView(getContext());
        points.setGravity(Gravity.CENTER);
        points.setPadding(0, MainThread.dpToPx(8), 0, MainThread.dpToPx(8));
        return points;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asking GameManager for its instance here also starts loading the game data when it has
        // not loaded yet.
        onGameTabsUpdated(null);
    }

    @Override
    public boolean usesBus() {
        return true;
    }

    @Subscribe
    public void onGameTabsUpdated(GameTabsUpdatedEvent event) {
        // The count both picks the plural form and fills the string, so 1 and 5 points can read
        // with different wordings.
        int points = GameManager.getInstance().getPoints();
        ((TextView) getView()).setText(
                getResources().getQuantityString(R.plurals.game_leaderboard_points, points, points));
    }
}
