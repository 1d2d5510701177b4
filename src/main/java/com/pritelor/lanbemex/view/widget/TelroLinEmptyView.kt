/*
 * Covers the map area with either a spinner or an error message. bind must be called before
 * setError, since the error texts are read from the config. setError sorts the error into one of
 * four kinds and picks that kind's title, body and button texts. It also remembers the kind, so a
 * button tap can emit it to buttonObservable subscribers.
 */
package com.pritelor.lanbemex.view.widget

import android.accounts.NetworkErrorException
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

import app.telrolin.TelroLinConfig
import com.selbero.azimov.R

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException

/**
 * Stands in for the map while it loads or when it fails: a progress indicator, or the texts of
 * the error with a button that asks for a retry. The texts come from the config.
 */
class TelroLinEmptyView : LinearLayout {

  private lateinit var config: TelroLinConfig
  private val progress: ProgressBar
  private val tvTitle: TextView
  private val tvBody: TextView
  private val btnAction: Button
  private var compact = false
  /**
   * Holds the kind of the last error set, GENERIC before any.
   */
  private var errorKind = GENERIC

  private val buttonSubject = PublishSubject.create<Int>()

  /**
   * Emits the kind of the error shown when its button is tapped.
   */
  val buttonObservable: Observable<Int>
    get() = buttonSubject

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    orientation = VERTICAL
    gravity = Gravity.CENTER
    setBackgroundColor(ContextCompat.getColor(context, R.color.lanbemex_map_background_color))
    LayoutInflater.from(context).inflate(R.layout.view_telrolin_empty, this, true)
    progress = findViewById(R.id.pb_empty_view)
    tvTitle = findViewById(R.id.tv_empty_title)
    tvBody = findViewById(R.id.tv_empty_body)
    btnAction = findViewById(R.id.btn_empty_action)
    btnAction.setOnClickListener { buttonSubject.onNext(errorKind) }
  }

  /**
   * A compact view (a section inside a page) shows the title and button without the body.
   */
  fun bind(config: TelroLinConfig, compact: Boolean) {
    this.config = config
    this.compact = compact
  }

  fun showLoading() {
    visibility = VISIBLE
    progress.visibility = VISIBLE
    tvTitle.visibility = GONE
    tvBody.visibility = GONE
    btnAction.visibility = GONE
  }

  /**
   * Resetting and showing empty both bring back the spinner with all texts hidden.
   */
  fun reset() = showLoading()

  fun showEmpty() = showLoading()

  fun setError(error: Throwable) {
    // The first matching branch wins. For example, an UnknownHostException, being an IOException,
    // maps to CONNECTION_FAILED, and any unlisted throwable maps to GENERIC.
    errorKind = when (error) {
      is NetworkErrorException -> NO_INTERNET
      is IOException -> CONNECTION_FAILED
      is IllegalArgumentException -> NO_MAP
      else -> GENERIC
    }
    // Each list holds the title, body and button text in that order; a missing map reuses the
    // generic button text.
    val texts = when (errorKind) {
      NO_INTERNET -> listOf(config.noInternetTitle, config.noInternetBody, config.noInternetCallToAction)
      CONNECTION_FAILED -> listOf(config.connectionFailedTitle, config.connectionFailedBody, config.connectionFailedCallToAction)
      NO_MAP -> listOf(config.noMapTitle, config.noMapBody, config.genericCallToAction)
      else -> listOf(config.genericTitle, config.genericBody, config.genericCallToAction)
    }
    visibility = VISIBLE
    progress.visibility = GONE
    tvTitle.visibility = VISIBLE
    tvTitle.text = texts[0]
    // Compact mode hides only the body; its text is set either way.
    tvBody.visibility = if (compact) GONE else VISIBLE
    tvBody.text = texts[1]
    btnAction.visibility = VISIBLE
    btnAction.text = texts[2]
  }

  companion object {
    /**
     * The error kinds that buttonObservable emits.
     */
    const val GENERIC = 0
    const val NO_INTERNET = 1
    const val CONNECTION_FAILED = 2
    const val NO_MAP = 3
  }
}
