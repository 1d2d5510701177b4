package com.selbero.azimov.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.model.CursorMultiEvent;
import com.selbero.azimov.model.MultiEvent;
import com.selbero.azimov.model.MultiEventConfig;
import com.selbero.azimov.model.ServiceFactory;
import com.selbero.azimov.model.sync.FetchTracker;
import com.selbero.azimov.multievent.MultiEventPresenter;
import com.selbero.azimov.multievent.MultiEventPresenterImpl;
import com.selbero.azimov.services.ApiService;
import com.selbero.azimov.util.EntityLoader;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.Network;
import com.selbero.azimov.util.ViewFactory;
import com.selbero.azimov.util.ViewHelper;

import androidx.cursoradapter.widget.ResourceCursorAdapter;
import androidx.loader.content.Loader;

import com.commonsware.cwac.merge.MergeAdapter;

import lib.platform.config.AppConfig;

/**
 * Base for event picker lists. Subclasses fill the query, show the events and take fetched data;
 * this class decides when to fetch and drives the empty or status layout from state.
 */
public abstract class AbsMultiEventPicker extends BaseListFragment {
  
  protected MultiEventPresenter presenter;
  protected OnClickListener itemClickListener;
  protected Button extraButton;
  protected View emptyLayout;
  protected TextView emptyText;
  
  /**
   * Starts as LOADING. A failed fetch only turns LOADING into FAILED, so any state set in the
   * meantime is kept.
   */
  protected LoadState state = LoadState.LOADING;
  
  public static enum LoadState {
    LOADING, AUTH_REQUIRED, FAILED, EMPTY, LOC_WAIT, Page, SUCCESS
  }
  
  @Override
  protected void initContent() {   
    // Init item click listener
    initClickListener();

    // Load events
    loadCursor(getActivity());

    // Force event refresh
    loadEvents(getEventService());
  }
  
  @Override
  protected void setupViews() {
    super.setupViews();
    updateStatusIndicator();
  }
  
  protected ApiService getEventService() {
    return ServiceFactory.create(MultiEventConfig.load(Controller.getAppContext()));
  }
  
  /**
   * Shows the events. Called when events have been loaded or updated.
   */
  public abstract void showEvents(Context appContext);
  
  /**
   * Fills in the query used to load the events.
   */
  public abstract void prepareQuery(Context appContext, MergeAdapter mergeAdapter);
  
  /**
   * Builds the event query and hands it over.
   */
  protected void loadCursor(Context appContext) {
    // Make query
    MergeAdapter mergeAdapter = new MergeAdapter();
    prepareQuery(appContext, mergeAdapter);   
    
    // Hand over the query
    setListAdapter(mergeAdapter);
  }
  
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return EntityLoader.create(Controller.getAppContext());
  }
  
  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Nothing required
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Nothing required
  }
  
  /**
   * Shows the known events and fetches them from the service when online.
   */
  protected void loadEvents(ApiService eventService) {
    Context appContext = Controller.getAppContext();
    // Check if network service is null
    if (eventService == null) {
      // Without a service, only the stored events are shown and the state is left as it is.
      showEvents(appContext);
      return;
    }
    
    // Get service key
    String serviceKey = eventService.getKey();
    // Offline with nothing ever fetched for this key means there is nothing stored to show, so the
    // state goes straight to FAILED.
    if (!Network.isOnline()) {
      
      // Check last event fetch
      FetchTracker fetchTracker = FetchTracker.getInstance(appContext);
      if (!fetchTracker.hasFetched(serviceKey)) {
        state = LoadState.FAILED;
        updateStatusIndicator();
        
      } else {
        // Update current events
        showEvents(appContext);
      }
      
    } else { // Attempt refresh
            
      // Stored events are shown at once, and a fetch follows only when the record has expired, so
      // online the events may be shown twice.
      if (FetchTracker.getInstance(appContext).hasFetched(serviceKey)) {
        // Update current events
        showEvents(appContext);
      }
      
      // Check if the events need fetching
      if (FetchTracker.getInstance(appContext).isExpired(serviceKey)) {
        // Load from network
        fetchEvents(eventService);
      }
    }
  }
  
  /**
   * Called when data is returned from network service call.
   */
  public abstract void onDataReady(Context appContext, String data);
  
  /**
   * Fetches the events from the network service.
   */
  protected void fetchEvents(ApiService eventService) {    
    if (eventService == null) {
      return;
    }
    
    // The listener is set before execute() so no result is missed. The callback may come off the
    // UI thread, so view work below goes through runOnUiThread.
    eventService.setListener((success, data, isCache) -> {
      if (success) {
        // Get application context
        Context appContext = Controller.getAppContext();
        // Without an application context the result is dropped and the fetch is not recorded, so
        // the next load fetches again.
        if (appContext == null) {
          return;
        }

        // Hand over the returned data
        onDataReady(appContext, data);

        // Record the fetch
        FetchTracker.getInstance(appContext).markFetched(
            eventService.getKey(), AppConfig.getEventListCacheMinutes() * 60);

        // Check if fragment is attached
        if (isDetached()) {
          // The data has already been handed over and the fetch recorded, so only the UI refresh
          // is skipped when detached.
          return;
        }

        // Get fragment activity
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }

        // Run on UI thread
        activity.runOnUiThread(new Runnable() {
          public void run() {   
            showEvents(activity.getApplicationContext());
          }
        });

      } else {
        // Mark network call as failed
        if (isDetached()) {
          return;
        }

        // Get fragment activity
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }

        // Run on UI thread
        activity.runOnUiThread(new Runnable() {
          public void run() {   
            
            // Check state
            if (state == LoadState.LOADING) {
              // Only LOADING becomes FAILED, so a state set meanwhile, such as EMPTY or SUCCESS,
              // is not replaced by the error.
              state = LoadState.FAILED;             
              updateStatusIndicator();
            }
          }
        });
      }
    });

    // Load data from network
    eventService.execute();
  }
  
  /**
   * Init the item click listener
   */
  protected void initClickListener() {
    itemClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) { 
        // The presenter is only created on attach, so clicks before then are ignored.
        if (presenter != null) {
          // Cast data
          MultiEvent event = (MultiEvent) view.getTag();
          
          // Check if valid
          if (event != null) {
            // Delegate away
            presenter.onEventClicked(event);
          }
        }
      }
    };
  }
  
  /**
   * Updates the status bar based on the current state
   */
  protected void updateStatusIndicator() {
    // Check if in a valid state
    if (!isAdded()) {
      // getString() and the views need an attached fragment, so nothing is updated before attach
      // or after removal.
      return;
    }
    
    // getString() and startActivity() throw IllegalStateException when the fragment loses its host
    // mid-update; that is logged instead of crashing.
    try {    
      // Page has no case, so it leaves the views as they are.
      switch (state) {
        case AUTH_REQUIRED:
          // Show layout
          emptyLayout.setVisibility(View.VISIBLE);

          // Show button
          extraButton.setVisibility(View.VISIBLE);
          extraButton.setText(getString(R.string.login).toUpperCase());
          // A new listener replaces the old one each time this state is shown.
          extraButton.setOnClickListener(new OnClickListener() {           
            @Override
            public void onClick(View v) {
              // Open login screen
              startActivity(new Intent(getActivity(), LoginActivity.class));
            }
          });

          // Set text
          emptyText.setText(getString(R.string.multievent_picker_authentication_required));
          break;

        case FAILED:       
          // Show layout
          emptyLayout.setVisibility(View.VISIBLE);

          // Hide button
          extraButton.setVisibility(View.INVISIBLE);

          // Set text
          emptyText.setText(getString(R.string.multievent_picker_update_error_msg));
          break;

        case EMPTY:
          // Show layout
          emptyLayout.setVisibility(View.VISIBLE);

          // Hide button
          extraButton.setVisibility(View.INVISIBLE);

          // Set text
          emptyText.setText(getString(R.string.multievent_picker_empty_msg));
          break;

        case LOADING:
          // Show layout
          emptyLayout.setVisibility(View.VISIBLE);

          // Hide button
          extraButton.setVisibility(View.INVISIBLE);

          // Set text
          emptyText.setText(getString(R.string.loading) + "...");
          break;
          
        case LOC_WAIT:
          // Show layout
          emptyLayout.setVisibility(View.VISIBLE);

          // Hide button
          extraButton.setVisibility(View.INVISIBLE);

          // Set text
          emptyText.setText(getString(R.string.multievent_picker_location_wait));
          break;
          
        // The empty text is left unchanged because its layout is gone.
        case SUCCESS:
          // Hide layout
          emptyLayout.setVisibility(View.GONE);

          // Hide button
          extraButton.setVisibility(View.INVISIBLE);
          break;
      }
      
    } catch (IllegalStateException ise) {
      // Log error
      Logger.error("com.selbero.azimov.fragments.AbsMultiEventPicker_F",
          "updateStatusIndicator", ise);
    }
  }
  
  @Override
  public void onAttach(Context context) {
    // The presenter is rebuilt on every attach.
    super.onAttach(context);
    
    // Initialise presenter
    presenter = new MultiEventPresenterImpl(getActivity());
  }
 
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Not attached to the container, because the host adds the returned view itself.
    View root = inflater.inflate(R.layout.multieventpicker, container, false);

    // Find views
    extraButton = root.findViewById(R.id.extra_button);
    emptyLayout = root.findViewById(R.id.empty_layout);
    emptyText = root.findViewById(R.id.empty_text);

    return root;
  }
  
  protected static class EventCursorAdapter extends ResourceCursorAdapter {
    
    private OnClickListener clickListener;
    private String headerText;
    private View.OnLongClickListener longClickListener;

    public EventCursorAdapter(Context context, int layout, Cursor cursor,
        OnClickListener clickListener) {
      super(context, layout, cursor, true);
      
      // Store click listener
      this.clickListener = clickListener;
    }
    
    public EventCursorAdapter(Context context, int layout, String headerText, Cursor cursor,
        OnClickListener clickListener) {
      this(context, layout, cursor, clickListener);
      
      // Store header text
      this.headerText = headerText;
    }

    public EventCursorAdapter(Context context, int layout, String headerText, Cursor cursor,
        OnClickListener clickListener, View.OnLongClickListener longClickListener) {
      this(context, layout, headerText, cursor, clickListener);
      this.longClickListener = longClickListener;
    }

    /**
     * The tag holds the event that the item click listener reads back from the view.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
      // Get event
      CursorMultiEvent event = new CursorMultiEvent(cursor);
      
      // Attach to view
      view.setTag(event);
      
      // Set click listener
      view.setOnClickListener(clickListener);
      view.setOnLongClickListener(longClickListener);
      
      // Set group image
      ImageView img = view.findViewById(R.id.thumbnail);
      img.setVisibility(View.VISIBLE);
      
      ImageLoader.Request req = ImageLoader.Request.create(img, event.getImageUrl());
      req.setPlaceholder(ViewFactory.getPlaceholder(context, ViewHelper.Placeholder.GENERIC));
      
      // Load
      req.load();
      
      // Set name
      ((TextView) view.findViewById(R.id.title)).setText(event.toString());
      
      // Header layout
      LinearLayout headerLayout = view.findViewById(R.id.header_layout);
      // Item layouts without a header_layout skip the header entirely.
      if (headerLayout != null) {
        // Views are cleared on every bind, so a row holds at most one header and does not keep one
        // it no longer needs.
        headerLayout.removeAllViews();
        
        // The header shows only above the first row, and only when the header text is neither null
        // nor empty.
        if (cursor.getPosition() == 0 && !TextUtils.isEmpty(headerText)) {
          // Get text view
          ViewFactory.HeadingBuilder headerTextView = ViewFactory.HeadingBuilder.create(context, headerText);
          headerTextView.setPrefix("multievent_");
          
          // Add to layout
          headerLayout.addView(headerTextView.build(), 
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
                  LinearLayout.LayoutParams.WRAP_CONTENT));
          headerLayout.setVisibility(View.VISIBLE);
        } else {
          // Hide it
          headerLayout.setVisibility(View.GONE);
        }
      }
    
    }
    
  }
}
