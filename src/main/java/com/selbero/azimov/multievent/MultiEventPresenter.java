/*
 * The actions the event screens ask for: show an event's details, or open the event itself.
 */
package com.selbero.azimov.multievent;

import com.selbero.azimov.model.MultiEvent;

/**
 * What the event screens do with an event: show its details, and open it.
 */
public interface MultiEventPresenter {

  void onEventClicked(MultiEvent event);

  void launch(MultiEvent event);
}
