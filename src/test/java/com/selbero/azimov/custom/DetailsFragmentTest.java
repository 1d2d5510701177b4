/*
 * Shows the /details screen, opened through MapFixture, for different object types. The sections
 * come from details_section rows for the type, ordered by position: the event_type rows at
 * positions 2, 1 and 3 show add, participants, then map. The map section's navigate action opens a
 * NavActivity with navigation shown. A saved personal time opens as type meeting with a remove
 * section. An unknown serial closes the screen. sections() takes the first child of the routed
 * fragment's root as the container of section views.
 */
package com.selbero.azimov.custom;

import static lanbemex.ui.map.MapFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.prisaza.dm.android.mapsdk.MapView;
import com.selbero.azimov.R;
import com.selbero.azimov.helper.database.DatabaseHelper;

import belbelor.app.PersonalTimesAppComponent;
import lanbemex.ui.map.MapFixture;
import lib.platform.products.registry.ProductRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {

  private static String text(ViewGroup sections, int position) {
    // Assumes the section at that position is itself a TextView.
    return ((TextView) sections.getChildAt(position)).getText().toString();
  }

  private static ViewGroup sections(NavActivity activity) {
    View page = activity.getSupportFragmentManager().findFragmentById(R.id.nav_container).getView();
    return (ViewGroup) ((ViewGroup) page).getChildAt(0);
  }

  @Test
  public void showsTheSectionsOfTheObjectsType() {
    MapFixture.install();
    // Session 40 at venue 13, with a participants text that the participants section shows
    // verbatim.
    DatabaseHelper.getDatabase().execSQL("INSERT INTO event_type (serial, venue_ref, participants) VALUES (40, 13, 'Ada, Bob')");
    // Each row is the type, its position and the section. The meeting row serves personal times.
    DatabaseHelper.getDatabase().execSQL("INSERT INTO details_section VALUES ('event_type', 2, 'participants'), "
        + "('event_type', 1, 'add_personal_meeting'), ('event_type', 3, 'deep_map'), ('meeting', 1, 'remove_personal_meeting')");

    // a session held in Lounge C: add, participants, and the map of its venue that opens it
    ViewGroup sections = sections(MapFixture.start("/details?type=event_type&serial=40").get());
    assertEquals("Add personal time", text(sections, 0));
    assertEquals("Ada, Bob", text(sections, 1));
    MapView map = sections.getChildAt(2).findViewById(R.id.map);
    // Waits until the map section has loaded and selected a feature before its navigate action is
    // used.
    await(() -> map.getSelectedFeatureId() == 103);
    sections.getChildAt(2).findViewById(R.id.iv_navigate).performClick();
    // The navigate action starts a new activity. Building it from the recorded intent shows the
    // navigation view with the venue's name as the end point.
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    NavActivity full = Robolectric.buildActivity(NavActivity.class, opened).setup().get();
    await(() -> full.findViewById(R.id.navigation_view).getVisibility() == View.VISIBLE);
    assertEquals("Lounge C", ((TextView) full.findViewById(R.id.et_end)).getText().toString());

    // a personal time removes itself; back leaves the screen
    long serial = ProductRegistry.getInstance().getComponent(PersonalTimesAppComponent.class)
        .savePersonalTime("Focus", new Date(), new Date(), "", "");
    NavActivity meeting = MapFixture.start("/details?type=meeting&serial=" + serial).get();
    assertEquals("Remove personal time", text(sections(meeting), 0));
    meeting.onBackPressed();
    assertTrue(meeting.isFinishing());

    // no such session: the screen closes
    assertTrue(MapFixture.start("/details?type=event_type&serial=41").get().isFinishing());
  }
}
