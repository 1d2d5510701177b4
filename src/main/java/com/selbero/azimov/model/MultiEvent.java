/*
 * One event of the multi-event list, read from a JSON object of the event list service. It is
 * Serializable so that it can travel in a Bundle, as the details screen receives it.
 * authenticate() hands sign-in to the account service and continues only when sign-in succeeds.
 */
package com.selbero.azimov.model;

import android.app.Activity;

import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.services.LoginSource;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One event of the multi-event app, as the event list service serves it.
 */
public class MultiEvent implements Serializable {

  protected String id;
  protected String pid;
  protected String name;
  protected String description;
  protected String thumbUrl;
  protected String headerUrl;
  protected String startDate;
  protected String endDate;
  protected String venue;
  protected String city;
  protected String registrationUrl;
  protected String websiteUrl;
  /** 0: coming soon, 1: live, others: not shown. */
  protected int status;
  protected boolean requiresAuthentication;

  /**
   * optString with a null fallback leaves a missing key as null, not as an empty string.
   */
  public MultiEvent(JSONObject json) {
    id = json.optString("id", null);
    pid = json.optString("pid", null);
    name = json.optString("name", null);
    description = json.optString("description", null);
    thumbUrl = json.optString("thumb_url", null);
    headerUrl = json.optString("header_url", null);
    // The start and end are kept as the service's text from "time_start" and "time_end", not
    // parsed.
    startDate = json.optString("time_start", null);
    endDate = json.optString("time_end", null);
    venue = json.optString("venue", null);
    city = json.optString("city", null);
    registrationUrl = json.optString("registration_url", null);
    websiteUrl = json.optString("website_url", null);
    // A missing status reads as 0, so such an event counts as coming soon. A missing
    // requires_authentication reads as false.
    status = json.optInt("status");
    requiresAuthentication = json.optBoolean("requires_authentication");
  }

  /** Signs the user in and runs onSuccess once signed in. */
  public void authenticate(Activity activity, final Runnable onSuccess) {
    // A failed or cancelled sign-in does nothing, and onSuccess never runs.
    AccountService.getInstance().signIn(activity, LoginSource.EMAIL, success -> {
      if (success) {
        onSuccess.run();
      }
    });
  }

  public String getId() {
    return id;
  }

  public String getPid() {
    return pid;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public String getHeaderUrl() {
    return headerUrl;
  }

  /** The start time in milliseconds, as text. */
  public String getStartDate() {
    return startDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public String getVenue() {
    return venue;
  }

  public String getCity() {
    return city;
  }

  public String getRegistrationUrl() {
    return registrationUrl;
  }

  public String getWebsiteUrl() {
    return websiteUrl;
  }

  public int getStatus() {
    return status;
  }

  public boolean requiresAuthentication() {
    return requiresAuthentication;
  }

  @Override
  public String toString() {
    // The list adapter shows an event by its name, which may be null.
    return name;
  }
}
