/*
 * Shows one game action on screen: its picture, points badge, label, formatted description, count
 * badge, a grid of child actions and a bottom bar of game shortcuts. The action is looked up once
 * through GameManager by the navigation key and cached in a field, so the options menu and the
 * view setup read the same object. Tapping a child navigates to the same action route with that
 * child's key. Code entry goes through GameCodeEntry, with the camera permission result handled
 * here, and any scanner code saved in preferences is submitted and then cleared on each resume.
 */
package com.selbero.azimov.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.Colors;
import com.selbero.azimov.Drawables;
import com.selbero.azimov.Ids;
import com.selbero.azimov.Layouts;
import com.selbero.azimov.Menus;
import com.selbero.azimov.Plurals;
import com.selbero.azimov.Strings;
import com.selbero.azimov.permissions.PermissionRequest;
import com.selbero.azimov.fragments.BaseFragment;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.support.bottombar.BottomBarButton;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.Navigator;
import com.selbero.azimov.util.ViewFinder;
import com.selbero.azimov.util.ViewHelper;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.view.BottomBarView;

import framework.core.config.EventInfo;
import framework.core.config.GameConfig;
import framework.core.config.Labels;

import java.util.ArrayList;

/**
 * Game action details fragment
 * 
 */
public class GameActionDetailsFragment extends BaseFragment {
    
    /**
     * Reference to the action, for which details are being shown
     */
    private GameAction action;
    
    /**
     * Camera permission used by the scanner
     */
    private PermissionRequest cameraPermission = new PermissionRequest("android.permission.CAMERA");

    /**
     * One instance serves both the bottom bar entry button, which calls start with the camera
     * permission, and onRequestPermissionsResult, which calls launchScanner once the permission is
     * granted.
     */
    private GameCodeEntry scanLauncher = new GameCodeEntry();
    
    /**
     * @return Reference to the action to show
     */
    private GameAction getAction(){
        // Lazily resolved: the lookup by navigation key runs only while the field is still null,
        // so later calls return the cached object.
        if (action == null){
            action = GameManager.getInstance().findAction(getNavigationData().getItemKey());
        }
        
        // Falls back to an empty GameAction when no action matches the key, so callers never
        // receive null and the views render from its default values.
        if (action == null){
            action = new GameAction();
        }
        
        return action;
    }
    
    /**
     * @return Number of columns in the grid view
     */
    private int getSpanCount(){
        // Two columns on small screens and four otherwise; the embedded flag is passed into the
        // size check as well.
        return MainThread.isSmallScreen(getActivity(), isEmbedded())? 2: 4;
    }
    
    /**
     * Sets up the bottom bar and its actions
     * 
     */
    private void setupBottomBar(View rootView){
        
        BottomBarView bottomBar = ViewFinder.find(rootView, Ids.bbv_bottom_bar);
        // The bar is made visible and enabled unconditionally; each button below is added only
        // when its GameConfig switch is on, in the order rules, enter, leaderboard.
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.enable();
        
        //Show rules button
        if (GameConfig.isRulesEnabled()){
            BottomBarButton bBuilder = new BottomBarButton(getString(Strings.game_rules), null);          
            bBuilder.setOnClick((view) -> {
                Navigator.navigate(new NavigationItem("/game_rules"));
            });          
            bBuilder.attachTo(bottomBar);
            bBuilder.build();
        }
        
        
        //Show scan button
        if (GameConfig.isEntryInBottomBar() && GameConfig.isActionEntryEnabled()){
            // The enter button needs both switches: entry placed in the bottom bar and action
            // entry enabled.
            BottomBarButton bBuilder = new BottomBarButton(getString(Strings.game_enter_button_title), getResources().getDrawable(Drawables.game_add_button));          
            bBuilder.setOnClick((view) -> {
                // start is given this fragment and the camera permission; the result of a
                // permission prompt is handled in onRequestPermissionsResult below.
                scanLauncher.start(getContext(), cameraPermission, GameActionDetailsFragment.this);
            });          
            bBuilder.attachTo(bottomBar);
            bBuilder.build();
        }
        
        //Show leaderboard button
        if (GameConfig.isLeaderboardEnabled()){
            BottomBarButton bBuilder = new BottomBarButton(getString(Strings.game_leaderboard), null);          
            bBuilder.setOnClick((view) -> {
                Navigator.navigate(new NavigationItem("/leaderboard"));
            });          
            bBuilder.attachTo(bottomBar);
            bBuilder.build();
        }

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Without this the fragment's onCreateOptionsMenu is not called and the share item never
        // appears.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        
        GameAction action = getAction();
        
        // Only shareable actions get the share menu; for any other action the menu is left
        // untouched.
        if (action.isShareable()){
        
            inflater.inflate(Menus.share_menu, menu);
            
            ActionProvider provider = MenuItemCompat.getActionProvider(menu.findItem(Ids.menu_item_share));
            String shareText = Labels
                    .getGameActionShareText()
                    .replace("{:label:}", action.getLabel())
                    .replace("{:INFO_event_name:}", EventInfo.getName());
            
            
            // The intent is attached only when the item's provider is a ShareActionProvider; any
            // other provider leaves the item without a share intent.
            if(provider instanceof ShareActionProvider){
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The label doubles as the subject for share targets that use one, such as mail.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, action.getLabel());
                shareIntent.setType("text/plain");
                
                ((ShareActionProvider)provider).setShareIntent(shareIntent);
            }
        }
    }
    
    
    @Override
    protected boolean isBottomBarEnabled() {
        return true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(Layouts.fragment_game_action_details, container, false);
    }
    
    /*
     * @see androidx.fragment.app.Fragment#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            
            //Camera permission request
            if (requestCode == 8){
            
            // After a grant the scanner is launched directly rather than going back through start;
            // a denial only shows the permission's denied message.
            if(cameraPermission.isGranted(grantResults)){
                scanLauncher.launchScanner();
            } else {
                cameraPermission.showDeniedMessage(getActivity());
            }
        }
    }
    
    
    @Override
    public void onResume(){
        super.onResume();
        
        // A code stored under pref_scanner_code is read here on every resume, with an empty string
        // standing for no code.
        String scannerCode = Preferences.getInstance().getString("pref_scanner_code", "");
        if (MainThread.isNotEmpty(scannerCode)){
            
            new GameCodeSubmitter().submit(scannerCode);

        }
        // The key is removed whether or not a code was found, so each stored code is submitted at
        // most once even across repeated resumes.
        Preferences.getInstance().remove("pref_scanner_code");
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        
        super.onViewCreated(view, savedInstanceState);
        
        GameAction action = getAction();
        
        // The picture loads through ImageLoader with the generic placeholder set on the request.
        ImageLoader.Request gameActionImage = ImageLoader.Request.create(
            view.findViewById(Ids.game_action_details_picture), 
            action.getPictureUrl());
        
        gameActionImage.setPlaceholder(ViewHelper.Placeholder.GENERIC);
        gameActionImage.load();
        
        TextView pointsTv = view.findViewById(Ids.game_action_details_value_points);
        //Show points badge
        Integer value = action.getPoints();
        // The badge shows only for a non-null, positive point value when GameConfig makes points
        // visible; zero or null hides it with GONE so it takes no space.
        if (value != null && value > 0 && GameConfig.isPointsVisible()){
            //Color the badge
            DrawableBuilder.ColorResolver resolver = DrawableBuilder.ColorResolver.from(getActivity());
            resolver.setKey(Colors.game_action_details_value_points);
            Integer pointsColor = resolver.resolve();
            // A null color means the key resolved to nothing, so the text color from the layout
            // stays.
            if (pointsColor != null){
                pointsTv.setTextColor(pointsColor.intValue());
            }
            //Show points
            pointsTv.setText(getActivity()
                    .getResources()
                    .getQuantityString(Plurals.game_action_details_value_points, value, value));
        } else {
            pointsTv.setVisibility(View.GONE);
        }
                
        TextView labelTv = view.findViewById(Ids.game_action_details_label);
        labelTv.setText(action.getLabel());
            
        TextView descriptionTv = view.findViewById(Ids.game_action_details_description);
        ViewHelper.setFormattedText(action.getDescription(), descriptionTv);
      
        //Show children (if any)
        RecyclerView rv = view.findViewById(Ids.rv_game_action_details_children);
        // The layout manager is set even when there are no children; getSpanCount decides between
        // two and four columns.
        rv.setLayoutManager(new GridLayoutManager(getFragmentContext(), getSpanCount()));
        
        ArrayList<GameAction> children = action.getChildren();
        
        // Both a null and an empty child list hide the grid.
        if (children != null && !children.isEmpty()){
            
            rv.setVisibility(View.VISIBLE);
            
            GameActionsAdapter adapter = new GameActionsAdapter(children);
            rv.setAdapter(adapter);
            
            // Each child tap navigates to the /game_action route keyed by that child.
            adapter.setOnActionClickListener((child) -> {
                NavigationItem redirector = new NavigationItem("/game_action");
                redirector.setKey(child.getKey());
                Navigator.navigate(redirector);
            });
        } else {
            rv.setVisibility(View.GONE);
        }
        
        
        TextView countTv = view.findViewById(Ids.game_action_details_count_badge);
        
        String countString = getAction().getCountLabel();
        // TextUtils.isEmpty covers null as well as an empty label, and either hides the badge.
        if (!TextUtils.isEmpty(countString)){
            countTv.setText(countString);
            countTv.setVisibility(View.VISIBLE);
            
            //Color the badge
            //
            DrawableBuilder.ColorResolver resolver = DrawableBuilder.ColorResolver.from(getContext());
            // Background and text colors are resolved with separate resolvers; each is applied
            // only if it resolved, otherwise the layout's color remains.
            resolver.setKey(Colors.game_action_count_badge_bgColor);
            Integer color = resolver.resolve();
            if (color != null){
                countTv.setBackgroundColor(color);
            }
            //Text color
            resolver = DrawableBuilder.ColorResolver.from(getContext());
            resolver.setKey(Colors.game_action_count_badge_textColor);
            Integer textColor = resolver.resolve();
            if (textColor != null){
                countTv.setTextColor(textColor.intValue());
            }
        } else {
            countTv.setVisibility(View.GONE);
        }
        
        
        setupBottomBar(view);
    }
    
    

}
