/*
 * Base for delegates that act for one activity, kept for subclasses.
 */
package com.pritelor.core.activity.helper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Does the work of an activity helper for its activity.
 */
public class ActivityHelperDelegate {

    protected final AppCompatActivity activity;

    public ActivityHelperDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }
}
