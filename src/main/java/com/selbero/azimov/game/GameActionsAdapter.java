/*
 * Binds GameAction objects to grid cells for a RecyclerView, each cell showing a picture, a themed
 * label and a count badge, and forwards taps to an optional listener. The list is held by
 * reference and can be swapped with setActions, after which the caller must trigger the refresh.
 * With the extra-item flag on, the adapter reports one more position than there are actions and
 * renders that last cell invisible, keeping an empty slot at the end of the grid.
 */
package com.selbero.azimov.game;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.Colors;
import com.selbero.azimov.Controller;
import com.selbero.azimov.Ids;
import com.selbero.azimov.Layouts;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.util.ViewHelper;
import com.selbero.azimov.util.ImageLoader;

import java.util.ArrayList;

/**
 * Game action adapter for RecyclerView
 * 
 */
public class GameActionsAdapter extends RecyclerView.Adapter<GameActionsAdapter.ActionViewHolder> {
    
    /**
     * Receives the action behind a tapped cell; registered through setOnActionClickListener.
     */
    public interface OnActionClickListener {
        
        void onActionClick(GameAction action);
    }

    /** A view holder for action */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        
        public View rootView;
        public TextView countBadge;
        public TextView label;
        public ImageView picture;
        
        /**
         * @param rootView
         */
        public ActionViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            
            // Child views are looked up once per holder, so binding does not search the view tree
            // again.
            countBadge = rootView.findViewById(Ids.game_action_count_badge);
            label = rootView.findViewById(Ids.game_action_label);
            picture = rootView.findViewById(Ids.game_action_picture);
            
        }
    }
    
    /**
     * Adapter maintains reference to actions array
     */
    private ArrayList<GameAction> actions;

    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnActionClickListener listener;
    
    /**
     * Flag, indicating whether an empty item should render on the last position of the adapter.
     */
    private boolean hasExtraItem = false;

    /**
     * Constructor
     * 
     * @param actions
     */
    public GameActionsAdapter(ArrayList<GameAction> actions) {
        this.actions = actions;
    }
    
    /**
     * @param position
     * @return The item at position
     */
    public Object getItem(int position){
        // The extra position returns a new empty GameAction instead of indexing the list, which
        // would be out of range there: with 3 actions and the flag on, position 3 is the extra
        // item.
        return isExtraItem(position)? new GameAction(): actions.get(position);
    }
    
    /**
     * @param position
     * @return Whether or not the given position is an extra item
     */
    public boolean isExtraItem(int position){
        // Only the last position can be extra: with 3 actions and the flag set, getItemCount is 4
        // and only position 3 matches.
        return hasExtraItem && position == getItemCount() - 1;
    }
    
    /**
     * Sets the action list to display
     * 
     * @param actions
     */
    public void setActions(ArrayList<GameAction> actions) {
        // Only swaps the reference; the caller must call notifyDataSetChanged, as
        // GameActionsFragment does after a tab update.
        this.actions = actions;
        
    }

    @Override
    public void onBindViewHolder(final ActionViewHolder viewHolder, final int position) {
      
        // Extra cells are hidden with INVISIBLE rather than GONE, so they still occupy their grid
        // slot.
        if (isExtraItem(position)){
            viewHolder.rootView.setVisibility(View.INVISIBLE);
            return;
        } else {
            // Holders are recycled, so a holder last used for the extra cell must be made visible
            // again here.
            viewHolder.rootView.setVisibility(View.VISIBLE);
        }
        
        final GameAction action = (GameAction)getItem(position);
   
        ImageLoader.Request imageRequest = ImageLoader.Request.create(viewHolder.picture, action.getPictureUrl());
        imageRequest.setPlaceholder(ViewHelper.Placeholder.GENERIC);
        imageRequest.load();
        
        TextView labelTv = viewHolder.label;
        labelTv.setText(action.getLabel());
        
        // The label color is resolved from the application context on every bind.
        DrawableBuilder.ColorResolver labelColor = DrawableBuilder.ColorResolver.from(Controller.getAppContext());
        labelColor.setKey(Colors.game_action_label_textColor);
        labelTv.setTextColor(labelColor.resolve().intValue());
        
        TextView countTv = viewHolder.countBadge;
        //Coloring the badge
        DrawableBuilder.ColorResolver resolver = DrawableBuilder.ColorResolver.from(Controller.getAppContext());
        // Badge colors are applied only when they resolve; a null leaves the layout's color.
        resolver.setKey(Colors.game_action_count_badge_bgColor);
        Integer bgColor = resolver.resolve();
        if (bgColor != null){
            countTv.setBackgroundColor(bgColor);
        }
        resolver = DrawableBuilder.ColorResolver.from(Controller.getAppContext());
        resolver.setKey(Colors.game_action_count_badge_textColor);
        Integer textColor = resolver.resolve();
        if (textColor != null){
            countTv.setTextColor(textColor.intValue());
        }
        
        String countString = action.getCountLabel();
        // The badge is shown only for a non-empty count label; null or empty hides it.
        if (!TextUtils.isEmpty(countString)){
            countTv.setText(countString);
            countTv.setVisibility(View.VISIBLE);
        } else {
            countTv.setVisibility(View.GONE);
        }
        
        View.OnClickListener clickListener = isExtraItem(position)? null: new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps.
                if (listener != null){
                    listener.onActionClick(action);
                }
            }
        };
        
        viewHolder.rootView.setOnClickListener(clickListener);
        
    }
    
    

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the RecyclerView attaches the item view itself.
        return new ActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            Layouts.game_action, parent, false));
    }



    @Override
    public int getItemCount() {
        // Adds one slot for the extra item: 5 actions give 6 positions with the flag on and 5 with
        // it off.
        return hasExtraItem? actions.size() + 1: actions.size();
    }
    
    
    /**
     * Sets the extra item flag for the data set.
     * 
     * @param hasExtraItem
     */
    public void setExtraItem(boolean hasExtraItem){
        // Changes the count without notifying; GameActionsFragment sets it before the adapter is
        // attached.
        this.hasExtraItem = hasExtraItem;
    }

    /* (non-Javadoc)
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Derives the id from the item's hashCode; for the extra position that is the hash of a
        // newly created GameAction.
        return getItem(position).hashCode();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
        
    }
}
