package app.lanbemex.venue;

import static lanbemex.ui.map.MapFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.analytics.AnalyticsComponent;
import app.core.analytics.EventLogAnalytics;
import app.telrolin.TelroLinComponentProvider;
import app.telrolin.TelroLinMapCreator;

import com.app.module.creator.ComponentRequest;
import com.pritelor.core.activity.NavActivity;
import com.prisaza.dm.android.mapsdk.MapView;
import com.selbero.azimov.R;
import com.selbero.azimov.details.DetailsSection;
import com.selbero.azimov.model.Venue;

import lanbemex.ui.map.MapFixture;
import lib.platform.products.registry.ProductRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelroLinVenueSectionTest {

  @Test
  public void sectionShowsTheVenueAndItsButtonOpensTheRouteToIt() {
    MapFixture.install();
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    ComponentRequest request = ProductRegistry.getInstance().getComponent(ComponentRequest.class);
    TelroLinComponentProvider provider = (TelroLinComponentProvider) request.getCreatorRegistry()
        .get(TelroLinMapCreator.class.getName());
    MatrixCursor info = new MatrixCursor(new String[]{"_id", "style", "name"});
    info.addRow(new Object[]{1, "deep_map", "Map"});
    info.moveToFirst();
    DetailsSection section = provider.createSectionPresenter(info, () -> host, new Venue(12));
    FrameLayout parent = new FrameLayout(host);
    View view = section.createView(parent);
    parent.addView(view);
    host.setContentView(parent);
    MapView map = view.findViewById(R.id.map);
    await(() -> map.getSelectedFeatureId() == 102);

    view.findViewById(R.id.iv_navigate).performClick();
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Uri uri = opened.getParcelableExtra("navigation");
    assertEquals("/lanbemex_full", uri.getPath());
    assertEquals("12", uri.getQueryParameter("serial"));

    NavActivity full = Robolectric.buildActivity(NavActivity.class, opened).setup().get();
    MapView fullMap = full.findViewById(R.id.map_view);
    await(() -> fullMap.getSelectedFeatureId() == 102
        && full.findViewById(R.id.navigation_view).getVisibility() == View.VISIBLE);
    assertEquals("Room B", ((TextView) full.findViewById(R.id.et_end)).getText().toString());
    full.findViewById(R.id.iv_minimize).performClick();
    assertTrue(full.isFinishing());
    EventLogAnalytics analytics = (EventLogAnalytics) ProductRegistry.getInstance()
        .getComponent(AnalyticsComponent.class);
    assertTrue(analytics.getTracked().toString().contains("map_tap_collapse_from_details.v1"));
  }
}
