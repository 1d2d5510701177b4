/*
 * Pairs an activity with its delegate for subclasses; the constructor does not check that the
 * delegate serves the same activity.
 */
package com.pritelor.core.activity.helper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A helper of an activity, which hands its work to a delegate.
 */
public class BaseActivityHelper {

    protected final AppCompatActivity activity;
    protected final ActivityHelperDelegate delegate;

    public BaseActivityHelper(AppCompatActivity activity, ActivityHelperDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }
}
