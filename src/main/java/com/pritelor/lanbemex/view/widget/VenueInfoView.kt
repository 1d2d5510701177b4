/*
 * Shows the tapped venue in a horizontal row and reports each button tap as the venue it concerns.
 * showVenue stores the venue that the click listeners later read. It also hides the info or
 * navigate button when the config disables it, so setConfig must be called before showVenue.
 */
package com.pritelor.lanbemex.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import app.maps.core.ui.model.VenueInfoViewModel
import app.telrolin.TelroLinConfig
import com.selbero.azimov.R
import com.selbero.azimov.model.Venue

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The panel of the tapped place: its name, an info button that opens its details and a button
 * that plans a route to it. The config decides which buttons are shown.
 */
class VenueInfoView : LinearLayout {

  private lateinit var config: TelroLinConfig
  private val tvName: TextView
  private val tvInfo: TextView
  private val tvNavigate: TextView
  /**
   * Null until the first showVenue, so taps before then emit nothing.
   */
  private var venue: Venue? = null

  private val infoSubject = PublishSubject.create<Venue>()
  private val navSubject = PublishSubject.create<Venue>()

  val infoObservable: Observable<Venue>
    get() = infoSubject

  val navObservable: Observable<Venue>
    get() = navSubject

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    // 16 dp in pixels: at density 3 that is 48 px on the left and 24 px on the other three sides.
    val padding = (16 * resources.displayMetrics.density).toInt()
    setPadding(padding, padding / 2, padding / 2, padding / 2)
    LayoutInflater.from(context).inflate(R.layout.view_venue_info, this, true)
    tvName = findViewById(R.id.tv_venue_name)
    tvInfo = findViewById(R.id.tv_venue_info)
    tvNavigate = findViewById(R.id.tv_venue_navigate)
    val buttonColor = ContextCompat.getColor(context, R.color.lanbemex_venue_info_view_button_icon_color)
    tvInfo.setTextColor(buttonColor)
    tvNavigate.setTextColor(buttonColor)
    // Each tap emits the venue shown at that moment, not the one shown when the listener was set.
    tvInfo.setOnClickListener { venue?.let { infoSubject.onNext(it) } }
    tvNavigate.setOnClickListener { venue?.let { navSubject.onNext(it) } }
  }

  fun setConfig(config: TelroLinConfig) {
    this.config = config
  }

  fun showVenue(model: VenueInfoViewModel, activity: Activity) {
    venue = model.venue
    tvName.text = model.venue.name()
    // Visibility is recomputed on every call, so a config change takes effect at the next
    // showVenue.
    tvInfo.visibility = if (config.isVenueInfoButtonEnabled) VISIBLE else GONE
    tvNavigate.visibility = if (config.isNavigationEnabled) VISIBLE else GONE
  }
}
