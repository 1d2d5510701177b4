/*
 * Captures the screen's Uri and the host activity's simple class name at construction. When run,
 * it hands itself as the page_view event to the analytics track use case.
 */
package com.selbero.azimov.fragments.tasks;

import android.app.Activity;

import com.selbero.azimov.navigation.NavigationItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.core.analytics.AnalyticsComponent;
import app.core.analytics.AttributeProvider;
import lib.platform.products.registry.ProductRegistry;

/**
 * Tracks that a screen was viewed, through the product's analytics.
 */
public class PageViewTask implements Runnable, AttributeProvider {

  private final Map<String, Object> attributes = new HashMap<>();

  public PageViewTask(NavigationItem screen, WeakReference<Activity> activity) {
    attributes.put("screen", screen.getUri().toString());
    Activity host = activity.get();
    // The weak reference may already be cleared, which records a null activity rather than keeping
    // the activity alive.
    attributes.put("activity", host != null ? host.getClass().getSimpleName() : null);
  }

  @Override
  public String getName() {
    return "page_view";
  }

  @Override
  public Map<String, Object> getAttributes() {
    return attributes;
  }

  @Override
  public void run() {
    // Runs on whatever thread executes the task, such as TaskQueue's single worker.
    ProductRegistry.getInstance().getComponent(AnalyticsComponent.class).getAnalyticsTrackUseCase().track(this);
  }
}
