package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/**
 * Stands in for the LinkedIn Mobile SDK's AuthListener: told how a sign-in ended.
 */
public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
