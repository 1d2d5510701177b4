/*
 * Hosts the game screen: a pager of game tabs from GameManager, a header fragment, a floating add
 * menu for entering codes and a bottom bar with rules, enter and leaderboard shortcuts. What
 * appears depends on GameConfig switches and on whether the account has game access. The fragment
 * registers on the event bus at the end of onViewCreated and unregisters in onDestroyView; login
 * and profile events rebuild pager, add menu and bottom bar, and tab list events update the pager
 * in place. A scanner code saved in preferences is submitted and cleared on each resume.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.selbero.azimov.Colors;
import com.selbero.azimov.Drawables;
import com.selbero.azimov.Ids;
import com.selbero.azimov.Layouts;
import com.selbero.azimov.Strings;
import com.selbero.azimov.access.AccessRequest;
import com.selbero.azimov.permissions.PermissionRequest;
import com.selbero.azimov.fragments.LeaderboardAccessFragment;
import com.selbero.azimov.fragments.TabbedPagerFragment;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.services.FeatureService;
import com.selbero.azimov.services.LeaderboardService;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.support.bottombar.BottomBarButton;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.Navigator;
import com.selbero.azimov.util.ViewFinder;
import com.selbero.azimov.util.alert.Alert;
import com.selbero.azimov.view.BottomBarView;

import framework.core.config.GameConfig;
import framework.core.config.Labels;
import framework.core.modules.BluetoothModule;
import app.data.ext.DebugLog;
import lib.platform.products.registry.ProductRegistry;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The game fragment.
 * 
 */
public class GameFragment extends TabbedPagerFragment {

    /**
     * Camera permission used by the scanner
     */
    private PermissionRequest cameraPermission = new PermissionRequest("android.permission.CAMERA");

    /**
     * Shared by the add menu buttons, the bottom bar enter button and onRequestPermissionsResult.
     */
    private GameCodeEntry scanLauncher = new GameCodeEntry();
    
    /**
     * Tab views
     */
    private ArrayList<GameTab> tabs;

    /**
     * The pager adapter
     */
    private GameTabsPagerAdapter pagerAdapter;
    /**
     * Applies the colors for the "add" button 
     * 
     * @param addMenu
     */
    private void applyAddMenuColors(FloatingActionsMenu addMenu){
        
        //Normal bg color
        DrawableBuilder.ColorResolver resolver = DrawableBuilder.ColorResolver.from(getActivity());
        resolver.setKey(Colors.game_add_menu_bgColor);
        Integer color = resolver.resolve();
        // Each color is applied only when its key resolves; a null leaves the menu's current
        // value.
        if (color != null){
            try {
                // The menu's colors are written into its private fields by name through
                // reflection; if a field is missing or cannot be written, the exception is only
                // logged and the menu keeps its previous color.
                Field field = addMenu.getClass().getDeclaredField("mAddButtonColorNormal");
                field.setAccessible(true);
                field.setInt(addMenu, color);
            } catch (Exception e) {
                DebugLog.logDebugWithThrowable(this, DebugLog.getCallerMethodName(), e);
            } 
            
        }
        
        //Pressed state bg color
        resolver = DrawableBuilder.ColorResolver.from(getActivity());
        resolver.setKey(Colors.game_add_menu_bgColor_pressed);
        color = resolver.resolve();
        
        if (color != null){
            try {
                Field field = addMenu.getClass().getDeclaredField("mAddButtonColorPressed");
                field.setAccessible(true);
                field.setInt(addMenu, color);
            } catch (Exception e) {
                DebugLog.logDebugWithThrowable(this, DebugLog.getCallerMethodName(), e);
            }
            
        }
        
        
    }

   
    /**
     * @return A flag, indicating whether leaderboard can be shown or not
     */
    private boolean canShowLeaderboard(){   
        // True only when the leaderboard is enabled and it is either public or the attendee_list
        // feature is on; a disabled leaderboard hides the button regardless of the rest.
        return GameConfig.isLeaderboardEnabled() && (GameConfig.isLeaderboardPublic() || 
                FeatureService.getInstance().isEnabled(FeatureService.Feature.attendee_list));
    }
    
    /**
     * @return A flag, indicating whether the account has access to the game
     */
    private boolean isGameActive(){
        return AccountService.getInstance().hasGameAccess();
    }
    
    /**
     * Refreshes the views
     * 
     */
    private void refreshViews(){
        View rootView = getView();

        // Reloaded before the pager is set up again, because createPagerAdapter builds the adapter
        // from this field.
        tabs = GameManager.getInstance().getTabs();
        
        setupPager(rootView);
        setupAddButtons(rootView);
        setupBottomBar(rootView);
    }
    
    /**
     * Initializes the add menu buttons
     * 
     * @param rootView - View
     */
    private void setupAddButtons(View rootView){
        
        //Determine whether it's eligible to show the menu
        boolean addMenuEligible = GameConfig.isEntryEnabled() && !GameConfig.isEntryInBottomBar() && isGameActive();
        
        //The add menu
        final FloatingActionsMenu addMenu = rootView.findViewById(Ids.game_add_menu_btn);
        
        //Show the add menu?
        addMenu.setVisibility(addMenuEligible? View.VISIBLE: View.GONE);
        
        // The menu was just shown only when entry is enabled, entry is not placed in the bottom
        // bar and the account has game access, so the menu and the bottom bar enter button never
        // appear together; colors and handlers are set either way.
        applyAddMenuColors(addMenu);
      //Also - set the colors for the main fab
        View addMainButton = addMenu.findViewById(Ids.fab_expand_menu_button);
        // The main expand button is tinted as well; tintFab leaves it alone if the found view is
        // not a FloatingActionButton.
        tintFab(addMainButton);
        
        //How many input methods does it offer?
        JSONArray inputMethods = GameConfig.getInputMethods();
        
        // Exactly one input method makes the main button act directly instead of expanding; null,
        // empty or multiple methods build the full menu below.
        if (inputMethods != null && inputMethods.length() == 1){
            //Check which input method it's
            String inputMethod = inputMethods.optString(0);
            
            // For example a list holding only "manual" opens manual entry on tap, only "scan"
            // launches the scanner, and any other single value shows the no-input-methods alert.
            if ("manual".equals(inputMethod)){
                //Display manual entry
                //
                addMainButton.setOnClickListener((view) -> {
                    scanLauncher.showManualEntry(getContext());
                });
                
            } else if ("scan".equals(inputMethod)){
                //Launch the scanner right away
                //
                addMainButton.setOnClickListener((view) -> {
                    scanLauncher.launchScanner();
                });
                
            } else {
                //Display input methods are not available message
                //
                addMainButton.setOnClickListener((view) -> {
                    Alert.make()
                        .setMessage(Strings.game_no_input_methods)
                        .show();
                });
            }
        } else {
            
            //Assemble the add-menu with all available input methods
            
            View addScanButton = rootView.findViewById(Ids.game_add_scan_btn);
            tintFab(addScanButton);
            addScanButton.setOnClickListener((view) -> {
                // Each sub-button collapses the menu before acting, so the menu is closed when
                // entry starts.
                addMenu.collapse();
                scanLauncher.launchScanner();
            });
            
            FloatingActionButton addManualButton = rootView.findViewById(Ids.game_add_manual_btn);
            tintFab(addManualButton);
            
            addManualButton.setOnClickListener((view) -> {
                addMenu.collapse();
                scanLauncher.showManualEntry(getContext());
            });
    
        }
    }

    
    /**
     * Requests the leaderboard access from the user and opens the leaderboard
     * if the user is still logged in.
     * 
     */
    private void requestLeaderboardAccess(){
        // The callback records the choice first: declining sets the leaderboard opt-out, accepting
        // clears it.
        new AccessRequest()
        .request(Labels.getLeaderboardAccessText(), GameFragment.this, (success) -> {
            
            LeaderboardService.setOptedOut(!success);
            
            LeaderboardAccessFragment.handleResult(getActivity(), success, () -> {
                
                //If user still logged in -> redirect to the leaderboard
                if (AccountService.getInstance().isLoggedIn()){
                    // Navigation happens only if the user is still logged in when handleResult
                    // calls back.
                    Navigator.navigate(new NavigationItem("/leaderboard"));
                }
                
            });
            
        });
    }
    
    /**
     * Sets up the bottom bar and its actions
     */
    private void setupBottomBar(View rootView){
        
        final BottomBarView bottomBar = ViewFinder.find(rootView, Ids.bbv_bottom_bar);
        // Returns quietly when the layout has no bottom bar.
        if (bottomBar == null){
            return;
        }
        
        //Reset the bottom bar
        bottomBar.reset();
        
        // The bar is reset above because refreshViews calls this method again on login and profile
        // updates and every button is attached anew; without game access the bar is hidden and no
        // buttons are added.
        if (!isGameActive()){
            bottomBar.setVisibility(View.GONE);
            return;
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.enable();
        }
        
        //Show rules button
        if (GameConfig.isRulesEnabled()){
    
            BottomBarButton bBuilder = new BottomBarButton(getString(Strings.game_rules), null);          
            bBuilder.setOnClick((view) -> {
                Navigator.navigate(new NavigationItem("/game_rules"));
            });          
            bBuilder.attachTo(bottomBar);
            bBuilder.build();
        }
        
        //Show enter button
        if (GameConfig.isEntryInBottomBar() && GameConfig.isEntryEnabled()){
            // Requires entry in the bottom bar and entry enabled, the placement opposite to the
            // floating add menu.
            BottomBarButton bBuilder = new BottomBarButton(getString(Strings.game_enter_button_title), getResources().getDrawable(Drawables.game_add_button));          
            bBuilder.setOnClick((view) -> {
                // start gets this fragment and the camera permission; the result of a permission
                // prompt is handled in onRequestPermissionsResult below.
                scanLauncher.start(getContext(), cameraPermission, GameFragment.this);
            });          
            bBuilder.attachTo(bottomBar);
            bBuilder.build();
        }
        
        //Show leaderboard button
        if (canShowLeaderboard()){
            
            BottomBarButton bBuilder = new BottomBarButton(getString(Strings.game_leaderboard), null);          
            bBuilder.setOnClick((view) -> {
                
                //If user not logged in - request leaderboard access
                if (!GameConfig.isLeaderboardPublic() && !AccountService.getInstance().isLoggedIn()){
                    // A private leaderboard asks a logged-out user for access first; a public
                    // board or a logged-in user goes straight to /leaderboard.
                    requestLeaderboardAccess();
                } else {
                    Navigator.navigate(new NavigationItem("/leaderboard"));
                }
                
            });          
            bBuilder.attachTo(bottomBar);
            bBuilder.build();
        }
    }
    
    /**
     * Sets fab colors from the properties
     * 
     * @param fab
     */
    private void tintFab(View fab){
        
        if (!(fab instanceof FloatingActionButton)){
            return;
        }
        
        FloatingActionButton button = (FloatingActionButton)fab;
        // Uses the same two color keys as applyAddMenuColors, so the sub-buttons match the menu.
        DrawableBuilder.ColorResolver resolver = DrawableBuilder.ColorResolver.from(getActivity());
        resolver.setKey(Colors.game_add_menu_bgColor);
        Integer color = resolver.resolve();
        if (color != null){
            button.setColorNormal(color);
        }
        
        resolver = DrawableBuilder.ColorResolver.from(getActivity());
        resolver.setKey(Colors.game_add_menu_bgColor_pressed);
        color = resolver.resolve();
        if (color != null){
            button.setColorPressed(color);
        }
    }
    
    @Override
    protected PagerAdapter createPagerAdapter(){
        // Built from the tabs field, which must already be loaded when this runs.
        pagerAdapter = new GameTabsPagerAdapter(getChildFragmentManager(), tabs);
        
        return pagerAdapter;
    }
    
    /**
     * @param event
     */
    @Subscribe
    public void onAttendeeLogin(AccountService.LoginEvent event){
        // Logging in can change game access, so the whole screen is rebuilt.
        refreshViews();
    }
    
    /**
     * @param event
     */
    @Subscribe
    public void onAttendeeProfileUpdated(AccountService.ProfileUpdatedEvent event){
        refreshViews();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        
        return inflater.inflate(Layouts.fragment_game, container, false);
    }
    
    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView(){
        // Unregisters before the view is destroyed, pairing with the register call at the end of
        // onViewCreated, so the bus handlers run only while views exist.
        BusProvider.unregister(this);
        super.onDestroyView();
    }
    
    /**
     * @param event
     */
    @Subscribe
    public void onGameTabsUpdated(GameTabsUpdatedEvent event){
     
        
        ArrayList<GameTab>tabs = event.getTabs();
        
        // The adapter receives the new list before the strip and pager are refreshed; the local
        // list shadows the tabs field, which this handler leaves as it was.
        pagerAdapter.setTabs(tabs);
        
        //Hide the tab strip when there is only one tab
        tabStrip.setVisibility(tabs.size() > 1? View.VISIBLE: View.GONE);
        // With zero or one tab the strip is hidden, with two or more it is shown.
        tabStrip.notifyDataSetChanged();
        pagerAdapter.notifyTabsChanged();
    }
    
    /*
     * @see androidx.fragment.app.Fragment#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        //Camera permission request
        if (requestCode == 8){
            
            // After a grant the scanner starts directly; a denial only shows the denied message.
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
        
        // A code stored under pref_scanner_code is read on every resume, an empty string meaning
        // there is none.
        String scannerCode = Preferences.getInstance().getString("pref_scanner_code", "");
        if (MainThread.isNotEmpty(scannerCode)){
            
            new GameCodeSubmitter().submit(scannerCode);

        }
        // Removed whether or not a code was found, so each stored code is submitted at most once.
        Preferences.getInstance().remove("pref_scanner_code");
    }
    
    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        
    }
    
  
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        
        // Loaded before super.onViewCreated so the field is already set if the superclass builds
        // the pager adapter during that call.
        tabs = GameManager.getInstance().getTabs();
        
        super.onViewCreated(view, savedInstanceState);
        
        GameHeaderFragment header = new GameHeaderFragment();
        
        
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any header already in the container instead of adding a second one.
        transaction.replace(Ids.game_header, header);
        transaction.commit();
        
        setupAddButtons(view);  
        setupBottomBar(view);
        
        // Bluetooth is requested only for accounts with game access and only when the Bluetooth
        // module's settings are enabled.
        if (isGameActive() && ProductRegistry.getInstance().getComponent(BluetoothModule.class).getSettings().isEnabled()){
            GameManager.getInstance().request(GameRequest.ENABLE_BLUETOOTH);
        }
        
        // Registered last, once the views, add menu and bottom bar that the handlers update are in
        // place.
        BusProvider.register(this);
    }

    
}
