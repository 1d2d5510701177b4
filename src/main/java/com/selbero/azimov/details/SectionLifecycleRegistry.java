/*
 * Holds one static list shared by every details screen, so registered sections stay until
 * onDestroy clears them.
 */
package com.selbero.azimov.details;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections that follow the lifecycle of the details screen. The screen forwards its lifecycle
 * here; after onDestroy the sections are dropped.
 */
public final class SectionLifecycleRegistry {

    private static final List<SectionLifecycle> sections = new ArrayList<>();

    private SectionLifecycleRegistry() {
    }

    public static void register(SectionLifecycle section) {
        sections.add(section);
    }

    public static void onStart() {
        // Iterating over a copy lets a section register another during the callback without a
        // ConcurrentModificationException; the new one is first called at the next event.
        for (SectionLifecycle section : new ArrayList<>(sections)) section.onStart();
    }

    public static void onResume() {
        for (SectionLifecycle section : new ArrayList<>(sections)) section.onResume();
    }

    public static void onPause() {
        for (SectionLifecycle section : new ArrayList<>(sections)) section.onPause();
    }

    public static void onStop() {
        for (SectionLifecycle section : new ArrayList<>(sections)) section.onStop();
    }

    public static void onDestroy() {
        List<SectionLifecycle> destroyed = new ArrayList<>(sections);
        // Clearing before the calls means a section registering during onDestroy stays for the
        // next screen.
        sections.clear();
        for (SectionLifecycle section : destroyed) section.onDestroy();
    }
}
