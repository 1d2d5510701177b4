/*
 * Shows the actions of one game tab in a four-column grid and opens an action's details when a
 * cell is tapped. The tab travels in the fragment arguments as a Parcelable, is read back in
 * onCreate and feeds a GameActionsAdapter created in onViewCreated with its extra item switched
 * on. Tab update events from the bus replace the tab and the adapter's data when their key
 * matches.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.Ids;
import com.selbero.azimov.Layouts;
import com.selbero.azimov.fragments.BaseFragment;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.util.Navigator;

import com.squareup.otto.Subscribe;

/**
 * Game actions fragment - shows all actions of a game tab
 * 
 */
public class GameActionsFragment extends BaseFragment {
    
    
    /** The game tab for which actions should be shown */
    private GameActionsTab tab;
    
    /** The actions adapter */
    private GameActionsAdapter adapter;
    
    /**
     * @param tab - the game tab
     * @return A new instance of the fragment
     */
    public static GameActionsFragment newInstance(GameActionsTab tab) {
        
        GameActionsFragment fragment = new GameActionsFragment();
        
        Bundle args = new Bundle();
        // Kept in the arguments bundle rather than only in a field, so it is available again when
        // the system recreates the fragment.
        args.putParcelable("ARG_GAME_TAB_ACTIONS", tab);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Relies on newInstance having been used; the arguments must carry the tab under this key.
        tab = getArguments().getParcelable("ARG_GAME_TAB_ACTIONS");
        
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, 
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(Layouts.fragment_game_actions, container, false);
    }
    
    /**
     * Refresh the insides of the tab.
     * 
     * @param event - the tab update event
     */
    @Subscribe
    public void onGameTabUpdated(GameTabUpdatedEvent event){
        
        // The adapter only exists once onViewCreated has run, so events arriving while there is no
        // view are dropped.
        if (getView() == null){
            return;
        } 
        
        // Updates for other tabs are ignored; matching is by key, not by object identity.
        if (tab.getKey().equals(event.getTab().getKey())){
            tab = (GameActionsTab)event.getTab();
            adapter.setActions(tab.getActions());
            // setActions does not notify on its own, so the refresh is triggered here.
            adapter.notifyDataSetChanged();
        }
    }
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        
        RecyclerView rv = view.findViewById(Ids.rv_game_actions_grid);
        
        adapter = new GameActionsAdapter(tab.getActions());
        // The extra item leaves one empty cell after the last action.
        adapter.setExtraItem(true);
        rv.setLayoutManager(new GridLayoutManager(getFragmentContext(), 4));
        rv.setAdapter(adapter);
        
        adapter.setOnActionClickListener(new GameActionsAdapter.OnActionClickListener(){
            @Override
            public void onActionClick(GameAction action) {
                
                NavigationItem redirector = new NavigationItem("/game_action");
                // The route carries the tapped action's key.
                redirector.setKey(action.getKey());
                
                Navigator.navigate(redirector);
            }});
        
        
        
    }
    
    @Override
    public boolean usesBus() {
        return true;
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }
    
}
