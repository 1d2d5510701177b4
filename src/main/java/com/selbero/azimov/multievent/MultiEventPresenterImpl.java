/*
 * Turns event actions into navigation. A click opens the details route with the whole event in the
 * arguments. Launching opens the index list route titled with the event's name.
 */
package com.selbero.azimov.multievent;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.selbero.azimov.model.MultiEvent;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.util.Navigator;

/**
 * Opens an event's details screen (/event_detail, the event in its arguments), and an opened
 * event's content, the category index (/index_list).
 */
public class MultiEventPresenterImpl implements MultiEventPresenter {

  public static final String EXTRA_EVENT = "com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ";

  public MultiEventPresenterImpl(Activity activity) {
  }

  @Override
  public void onEventClicked(MultiEvent event) {
    Bundle args = new Bundle();
    // The event goes in whole, which is possible because MultiEvent is Serializable; the details
    // screen reads it back under this key.
    args.putSerializable(EXTRA_EVENT, event);
    NavigationItem item = new NavigationItem("/event_detail");
    item.setArguments(args);
    Navigator.navigate(item);
  }

  @Override
  public void launch(MultiEvent event) {
    // The builder encodes the name, and NavigationItem.getTitle decodes it. Example: "Tech Week"
    // gives "/index_list?title=Tech%20Week".
    Navigator.navigate(new NavigationItem(Uri.parse("/index_list").buildUpon()
        .appendQueryParameter("title", event.getName()).build()));
  }
}
