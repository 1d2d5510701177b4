/*
 * Identifies one event list by its id.
 */
package com.selbero.azimov.navigation;

/**
 * Names one event list by its id.
 */
public class EventListQuery {

  private final String eventListId;

  public EventListQuery(String eventListId) {
    this.eventListId = eventListId;
  }

  public String getEventListId() {
    return eventListId;
  }
}
