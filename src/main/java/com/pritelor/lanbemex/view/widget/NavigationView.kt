/*
 * A custom RelativeLayout that shows two screens: a planning screen with from/to fields, a route
 * summary and a start button, and a navigation screen with a swipeable pager of route steps,
 * previous/next buttons and a step indicator. initialize must run first, because it inflates the
 * layout, stores the collaborators and wires the clicks. setMapInfo then builds the route through
 * NavigationMapView and picks a layout by mode. User actions never change the screen directly.
 * Each one pushes a new NavigationViewModel on navigationUpdateObservable, or a from/to flag on
 * fieldClickObservable, and the screen only changes when setMapInfo is called again. The
 * navigationViewModel field holds the last shown model, which fills in the unchanged endpoint when
 * a location result arrives.
 */
package com.pritelor.lanbemex.view.widget

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.selbero.azimov.R
import app.telrolin.TelroLinConfig
import com.app.deepmaps.view.navigation.NavigationDirectionFactory
import app.maps.core.ui.model.MapLocation
import app.maps.core.ui.model.NavigationMode
import app.maps.core.ui.model.NavigationViewModel

import com.prisaza.dm.android.routing.MapRouteInfo
import com.prisaza.dm.android.routing.Route
import com.prisaza.dm.android.routing.Router
import com.selbero.azimov.theme.DrawableBuilder

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * All lateinit fields are assigned only in initialize, so calling setMapInfo before it throws
 * UninitializedPropertyAccessException.
 */
class NavigationView : RelativeLayout {

  /**
   * Supplies walkingSpeed, which showRouteSummary divides the route length by to estimate
   * duration.
   */
  private lateinit var config: TelroLinConfig
  /**
   * Turns route parts into step text and icons, and formats the route length as a distance.
   */
  private lateinit var navigationDirectionFactory: NavigationDirectionFactory
  /**
   * Host callback that builds route info from a model and draws one step's points on the map.
   */
  private lateinit var navigationMapView: NavigationMapView

  // Views **************************************************************************** Views //
  private lateinit var rlPlanningArea: RelativeLayout
  private lateinit var rlNavigationArea: RelativeLayout
  private lateinit var tvTitle: TextView
  private lateinit var etFrom: EditText
  private lateinit var etTo: EditText
  private lateinit var tvInfo: TextView
  private lateinit var tvStart: TextView
  private lateinit var ivBack: ImageView
  private lateinit var ivTime: ImageView
  private lateinit var ivPreviousStep: ImageView
  private lateinit var ivNextStep: ImageView
  private lateinit var tvStepIndicator: TextView
  private lateinit var vpDirections: WrapContentHeightViewPager

  // Signals ************************************************************************** Signals //
  private val fieldClickSubject = PublishSubject.create<Boolean>()

  /**
   * Exposed as a plain Observable so callers can subscribe but cannot emit.
   */
  fun fieldClickObservable(): Observable<Boolean> = fieldClickSubject

  /**
   * Single outlet for the planning, navigation and cancel models produced by the buttons, the
   * pager and handleLocationResult.
   */
  private val navigationUpdateSubject = PublishSubject.create<NavigationViewModel>()

  val navigationUpdateObservable: Observable<NavigationViewModel>
    get() = navigationUpdateSubject

  // State *********************************************************************************** //
  var navigationViewModel: NavigationViewModel? = null

  /**
   * Holds one page per route part, so pager position N always shows parts[N] of the route it was
   * built with.
   */
  inner class DirectionsPagerAdapter(private val mapRouteInfo: MapRouteInfo) :
      PagerAdapter() {

    /**
     * The page is inflated unattached and added by hand, because the pager expects instantiateItem
     * to add the view itself; the view is also returned as the page key.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
      val navigateStepLayout = LayoutInflater.from(context)
          .inflate(
              R.layout.navigation_view_route_section_info, collection, false) as ViewGroup
      // Text colour and size come from DrawableBuilder, with the dimension name looked up first
      // and the dimen resource used as the default.
      val tvStepInstructions =
        navigateStepLayout.findViewById<TextView>(
            R.id.tv_step_instructions).apply {
          setTextColor(DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_directions_text_color))
          textSize =
            DrawableBuilder.getDimensionOrDefault(
              "lanbemex_navigation_directions_text_size",
              R.dimen.lanbemex_navigation_directions_text_size)
        }
      val ivDirectionIcon =
        navigateStepLayout.findViewById<ImageView>(
            R.id.iv_direction_icon)
      // Each part is cast to Route.RoutePart, so a part of any other type throws
      // ClassCastException when its page is built.
      val routeInfo = mapRouteInfo.route
      tvStepInstructions.text =
        navigationDirectionFactory.describe(
            routeInfo.parts[position] as Route.RoutePart)
      ivDirectionIcon.setImageResource(
          navigationDirectionFactory.getIconResource(routeInfo.parts[position] as Route.RoutePart))
      ivDirectionIcon.setColorFilter(
          DrawableBuilder.getColor(
              context,
              R.color.lanbemex_navigation_view_direction_image_tint_color))
      collection.addView(navigateStepLayout)
      return navigateStepLayout
    }

    /**
     * Removes the same view that instantiateItem returned as the key.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
      collection.removeView(view as View)
    }

    /**
     * Zero parts gives an empty pager.
     */
    override fun getCount() = mapRouteInfo.route.parts.size

    /**
     * Works because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * Pages carry no titles; an empty string is returned for every position.
     */
    override fun getPageTitle(position: Int): CharSequence? {
      return ""
    }
  }

  /**
   * None of the constructors inflates anything, so the view stays empty until initialize runs.
   */
  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
      context, attrs, defStyle)

  // Public Methods ********************************************************************* //
  fun initialize(
    navigationMapView: NavigationMapView,
    navigationDirectionFactory: NavigationDirectionFactory,
    config: TelroLinConfig,
    disableTo: Boolean = false
  ) {
    // The collaborators are stored before any view is set up, because later methods and the pager
    // adapter read them.
    this.config = config
    this.navigationDirectionFactory = navigationDirectionFactory
    this.navigationMapView = navigationMapView

    // View
    LayoutInflater.from(context).inflate(R.layout.navigation_view, this, true)

    // Background
    findViewById<RelativeLayout>(R.id.rl_top_bar)
      .setBackgroundColor(
        DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_navigation_bar_color))

    // Planning Layout Init
    rlPlanningArea = findViewById<RelativeLayout>(R.id.rl_planning_layout).apply {
      setBackgroundColor(
        DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_background_color))
    }

    // Navigation Layout Init
    rlNavigationArea =
      findViewById<RelativeLayout>(
          R.id.rl_navigation_layout)
        .apply {
          setBackgroundColor(
            DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_background_color))
        }

    // Planning
    tvTitle = findViewById(R.id.tv_title)

    etFrom =
      findViewById<EditText>(R.id.et_start)
        .apply {
          // TYPE_NULL stops the soft keyboard from opening, so a tap only reports which field was
          // chosen.
          inputType = InputType.TYPE_NULL
          setOnClickListener { fieldClickSubject.onNext(false) }
          textSize = DrawableBuilder.getDimensionOrDefault("lanbemex_navigation_view_text_size",
              R.dimen.lanbemex_navigation_view_text_size)
          setTextColor(
            DrawableBuilder.getColor(
              context,
              R.color
                .lanbemex_navigation_view_location_button_text_color))
          backgroundTintList =
            ColorStateList.valueOf(
              DrawableBuilder.getColor(
                context,
                R.color
                  .lanbemex_navigation_view_location_button_separator_color))
        }

    etTo =
      findViewById<EditText>(R.id.et_end)
        .apply {
          inputType = InputType.TYPE_NULL
          setOnClickListener { fieldClickSubject.onNext(true) }
          // When disableTo is true the destination field cannot be tapped, so only the origin can
          // be changed.
          isEnabled = !disableTo
          textSize = DrawableBuilder.getDimensionOrDefault("lanbemex_navigation_view_text_size",
              R.dimen.lanbemex_navigation_view_text_size)
          setTextColor(
            DrawableBuilder.getColor(
              context,
              R.color
                .lanbemex_navigation_view_location_button_text_color))
          backgroundTintList =
            ColorStateList.valueOf(
              DrawableBuilder.getColor(
                context,
                R.color
                  .lanbemex_navigation_view_location_button_separator_color))
        }

    tvInfo = findViewById(R.id.tv_time_details)
    tvStart = findViewById(R.id.tv_start_button)

    tvTitle.setTextColor(
      DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_navigation_bar_text_color))
    tvInfo.setTextColor(
      DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_estimation_label_text_color))
    tvStart.setTextColor(
      DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_navigate_button_text_color_normal))

    // Directions
    vpDirections = findViewById<WrapContentHeightViewPager>(R.id.vp_navigate_view)

    // Back goes from navigation to planning by emitting a planning model; it is hidden on the
    // planning screen.
    ivBack =
      findViewById<ImageView>(R.id.iv_back_button)
        .apply {
          setOnClickListener { emitPlanningState() }

          this.setColorFilter(
            DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_button_tint_color))
        }

    ivPreviousStep = findViewById(R.id.iv_previous_step)
    ivNextStep = findViewById(R.id.iv_next_step)

    tvStepIndicator =
      findViewById<TextView>(R.id.tv_step_indicator).apply {
        setTextColor(
          DrawableBuilder.getColor(
            context,
            R.color.lanbemex_navigation_view_direction_steps_text_color))
        textSize =
          DrawableBuilder.getDimensionOrDefault(
            "lanbemex_navigation_step_indicator_text_size",
            R.dimen.lanbemex_navigation_step_indicator_text_size)
      }

    // Close emits a CANCEL model with no endpoints, so the current route is dropped from the
    // emitted state.
    findViewById<ImageView>(R.id.iv_close).apply {
      setOnClickListener {
        navigationUpdateSubject.onNext(
          NavigationViewModel(
            mode = NavigationMode.CANCEL))
      }
      setColorFilter(DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_button_tint_color))
    }

    ivTime =
      findViewById<ImageView>(R.id.iv_time).apply {
        setColorFilter(DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_clock_tint_color))
      }

    findViewById<ImageView>(R.id.iv_start_icon).apply {
      setColorFilter(
        DrawableBuilder.getColor(
          context,
          R.color.lanbemex_navigation_view_starting_location_tint_color))
    }

    findViewById<ImageView>(R.id.iv_end_icon).apply {
      setColorFilter(DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_destination_tint_color))
    }

    findViewById<View>(R.id.navigation_line).apply {
      setBackgroundColor(DrawableBuilder.getColor(context, R.color.lanbemex_navigation_view_route_path_color))
    }
  }

  /**
   * The route is built before the mode is checked, and the start listener is rebound on every call
   * so it captures this model. PLANNING is shown even with a null route. NAVIGATE with a null
   * route leaves both layouts as they were. Any other mode, such as CANCEL, only makes the view
   * visible.
   */
  fun setMapInfo(navigationViewModel: NavigationViewModel) {
    val mapRouteInfo = navigationMapView.buildRouteInfo(navigationViewModel)
    visibility = VISIBLE
    tvStart.setOnClickListener { emitNavigateState(navigationViewModel) }
    when (navigationViewModel.mode) {
      NavigationMode.PLANNING -> {
        showPlanningLayout(navigationViewModel, mapRouteInfo)
      }
      NavigationMode.NAVIGATE -> {
        mapRouteInfo?.let { info -> showNavigationLayout(navigationViewModel, info) }
      }
      else -> {
      }
    }
  }

  /**
   * Clearing the stored model means a later handleLocationResult fills the other endpoint with
   * null.
   */
  fun hide() {
    navigationViewModel = null
    visibility = GONE
  }

  private fun showPlanningLayout(
    navigationViewModel: NavigationViewModel,
    routeInfo: MapRouteInfo?
  ) {
    // The model is stored on every planning render, so location results build on what is currently
    // displayed.
    this.navigationViewModel = navigationViewModel

    rlPlanningArea.visibility = VISIBLE
    rlNavigationArea.visibility = INVISIBLE

    tvTitle.text = context.resources.getString(
        R.string.lanbemex_navigation_view_title_directions)
    ivBack.visibility = GONE

    val fromLoc = navigationViewModel.from
    val toLoc = navigationViewModel.to

    if (fromLoc != null && fromLoc.location != null) {
      // A current location without a name shows the current-location label in bold italic; a named
      // location shows its name in bold.
      if (fromLoc.isCurrentLocation && fromLoc.name == null) {
        etFrom.setTypeface(etFrom.typeface, Typeface.BOLD_ITALIC)
        etFrom.setText(context.getText(
            R.string.lanbemex_navigation_view_current_location))
      } else {
        etFrom.setTypeface(etFrom.typeface, Typeface.BOLD)
        etFrom.setText(fromLoc.name)
      }
    } else {
      // A missing endpoint, or one with no location, shows the tap-to-edit prompt in bold italic.
      etFrom.setTypeface(etFrom.typeface, Typeface.BOLD_ITALIC)
      etFrom.setText(context.getString(R.string.lanbemex_navigation_view_tap_to_edit))
    }
    if (toLoc != null && toLoc.location != null) {
      if (toLoc.isCurrentLocation && toLoc.name == null) {
        etTo.setTypeface(etTo.typeface, Typeface.BOLD_ITALIC)

        etTo.setText(context.getText(
            R.string.lanbemex_navigation_view_current_location))
      } else {
        etTo.setTypeface(etTo.typeface, Typeface.BOLD)

        etTo.setText(toLoc.name)
      }
    } else {
      etTo.setTypeface(etTo.typeface, Typeface.BOLD_ITALIC)
      etTo.setText(context.resources.getString(
          R.string.lanbemex_navigation_view_tap_to_edit))
    }

    // Start is enabled only when both endpoints have a location; otherwise it is greyed and
    // disabled.
    if (fromLoc != null &&
        fromLoc.location != null &&
        toLoc != null &&
        toLoc.location != null) {
      tvStart.setTextColor(
        DrawableBuilder.getColor(
          context,
          R.color.lanbemex_navigation_view_navigate_button_text_color_normal))
      tvStart.isEnabled = true
    } else {
      tvStart.setTextColor(
        DrawableBuilder.getColor(
          context,
          R.color
            .lanbemex_navigation_view_navigate_button_text_color_disabled))
      tvStart.isEnabled = false
    }

    // With no route, the summary text is cleared and the clock icon hidden; with a route, both are
    // filled by showRouteSummary.
    when (routeInfo) {
      null -> {
        tvInfo.text = ""
        ivTime.visibility = GONE
      }
      else -> showRouteSummary(routeInfo)
    }
  }

  /**
   * Expects routeInfo to be non-null and navigationViewModel.index to be a valid part index for
   * that route.
   */
  private fun showNavigationLayout(
    navigationViewModel: NavigationViewModel,
    routeInfo: MapRouteInfo
  ) {
    rlPlanningArea.visibility = INVISIBLE
    rlNavigationArea.visibility = VISIBLE

    tvTitle.text = context.resources.getString(
        R.string.lanbemex_navigation_view_title_navigate)
    ivBack.visibility = VISIBLE
    ivPreviousStep.visibility = VISIBLE
    ivNextStep.visibility = VISIBLE
    tvStepIndicator.visibility = VISIBLE

    // The adapter and listeners are rebuilt only when isSameAs reports a different model.
    // Otherwise the existing pager is kept and only the tints, indicator and map points below are
    // refreshed.
    if (!navigationViewModel.isSameAs(this.navigationViewModel)) {
      this.navigationViewModel = navigationViewModel

      // A new adapter is needed because the pages are bound to this routeInfo.
      vpDirections.adapter = DirectionsPagerAdapter(routeInfo)
      vpDirections.setCurrentItem(navigationViewModel.index, false)
      // Clearing first keeps listeners from stacking up across rebuilds, each emitting its own
      // update.
      vpDirections.clearOnPageChangeListeners()
      vpDirections.addOnPageChangeListener(
          object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every page change, by swipe or button, emits a NAVIGATE model with the new index and
            // the endpoints of the model captured when the pager was built.
            override fun onPageSelected(position: Int) {
              navigationUpdateSubject.onNext(
                  NavigationViewModel(
                      to = navigationViewModel.to,
                      from = navigationViewModel.from,
                      mode = NavigationMode.NAVIGATE,
                      index = position,
                      isNavigating = true))
            }
          })
      ivPreviousStep.setOnClickListener {
        // The guards keep the index within 0..count-1; with zero pages the next check is 0 < -1,
        // so nothing moves.
        if (vpDirections.currentItem > 0) {
          vpDirections.setCurrentItem(vpDirections.currentItem - 1, true)
        }
      }
      ivNextStep.setOnClickListener {
        if (vpDirections.currentItem < (vpDirections.adapter?.count ?: 0) - 1) {
          vpDirections.setCurrentItem(vpDirections.currentItem + 1, true)
        }
      }
    }

    // Greyed on the first step, index 0, where there is no previous step.
    ivPreviousStep.setColorFilter(
      DrawableBuilder.getColor(
        context,
        when {
          navigationViewModel.index != 0 -> {
            R.color.lanbemex_navigation_view_direction_button_tint_color
          }
          else -> {
            R.color
              .lanbemex_navigation_view_direction_button_disabled_tint_color
          }
        }))

    ivNextStep.setColorFilter(
      DrawableBuilder.getColor(
        context,
        when {
          // Greyed on the last step. For example, with 5 parts it is disabled at index 4, and the
          // indicator shows 5 and 5.
          navigationViewModel.index != routeInfo.route.parts.size - 1 -> {
            R.color.lanbemex_navigation_view_direction_button_tint_color
          }
          else -> {
            R.color
              .lanbemex_navigation_view_direction_button_disabled_tint_color
          }
        }))
    // The index is zero-based, so one is added for display; both numbers are passed as strings.
    tvStepIndicator.text = context.resources.getString(
        R.string.lanbemex_navigation_view_position,
        (navigationViewModel.index + 1).toString(),
        routeInfo.route.parts.size.toString())

    // Step points are drawn only while isNavigating; the index is used directly, so an
    // out-of-range index throws IndexOutOfBoundsException.
    if (navigationViewModel.isNavigating) {
      val part =
        routeInfo.route.parts[navigationViewModel.index] as Route.RoutePart
      navigationMapView.showRoutePoints(part.routePoints)
    }
  }

  /**
   * Keeps the current endpoints, or null if no model is stored, and switches back to planning with
   * isNavigating set to true.
   */
  private fun emitPlanningState() {
    navigationUpdateSubject.onNext(
      NavigationViewModel(
        to = navigationViewModel?.to,
        from = navigationViewModel?.from,
        mode = NavigationMode.PLANNING,
        isNavigating = true))
  }

  /**
   * Emits only when both endpoints are non-null, and always starts navigation at step 0.
   */
  private fun emitNavigateState(navigationViewModel: NavigationViewModel) {
    if (navigationViewModel.from != null && navigationViewModel.to != null) {
      navigationUpdateSubject.onNext(
          NavigationViewModel(
              to = navigationViewModel.to,
              from = navigationViewModel.from,
              mode = NavigationMode.NAVIGATE,
              index = 0,
              isNavigating = true))
    }
  }

  /**
   * Fills the summary with a duration and a distance, and shows the clock icon.
   */
  private fun showRouteSummary(routeInfo: MapRouteInfo) {
    // Duration in seconds is length divided by config.walkingSpeed, truncated per unit. For example,
    // length 1200 with speed 1.2 gives 1000 s, shown as 16 minutes, and 5400 s shows as 1 hour.
    val duration = routeInfo.length / config.walkingSpeed
    val time: String
    // Under 60 s uses the less-than-a-minute text, and under 3600 s uses minutes: 59.9 s shows as
    // less than a minute and 3599 s as 59 minutes. 3600 s and above uses hours, so 3600 s shows as
    // 1 hour.
    when {
      duration < 60.0 ->
        time = context.getString(R.string.lanbemex_navigation_view_route_details_less_than_min)
      duration < 60 * 60 ->
        time =
            context.getString(
                R.string.lanbemex_navigation_view_route_details_minutes,
                "${(duration / 60).toInt()}")
      else ->
        time =
            context.getString(
                R.string.lanbemex_navigation_view_route_details_hours,
                "${(duration / (60 * 60)).toInt()}")
    }

    // The distance is formatted from the same length that the duration was derived from.
    val distance = navigationDirectionFactory.formatDistance(routeInfo.length)

    tvInfo.text = context.getString(
        R.string.lanbemex_navigation_view_route_details, time, distance)
    ivTime.visibility = VISIBLE
  }

  /**
   * The is_current_loc flag wins over the serial and name. Without it, both original_serial and
   * name are required, or the method returns without emitting. Only the endpoint chosen by is_to,
   * which defaults to from, is replaced. The other endpoint is copied from the stored model, and
   * the result is always a PLANNING model.
   */
  fun handleLocationResult(data: Intent) {
    val originalSerial = data.getStringExtra("original_serial")
    val name = data.getStringExtra("name")
    val isTo = data.getBooleanExtra("is_to", false)
    var location: MapLocation
    if (data.getBooleanExtra("is_current_loc", false)) {
      location = MapLocation(
          isCurrentLocation = true)
    } else if (originalSerial != null && name != null) {
      location =
          MapLocation(
              originalSerial = originalSerial, name = name)
    } else {
      return
    }
    navigationUpdateSubject.onNext(
        if (isTo) {
          NavigationViewModel(
              to = location,
              from = this.navigationViewModel?.from,
              mode = NavigationMode.PLANNING)
        } else {
          NavigationViewModel(
              to = this.navigationViewModel?.to,
              from = location,
              mode = NavigationMode.PLANNING)
        })
  }

  /**
   * Implemented by the host and passed to initialize; buildRouteInfo may return null when there is
   * no route to show.
   */
  interface NavigationMapView {
    fun buildRouteInfo(navigationViewModel: NavigationViewModel): MapRouteInfo?

    fun showRoutePoints(routePoints: List<Router.Point>)
  }
}
