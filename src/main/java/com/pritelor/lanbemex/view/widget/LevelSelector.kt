/*
 * A collapsible floor picker: a current-level row stays visible, and tapping it toggles a list of
 * level rows below it. setLevels rebuilds the rows and setSelectedLevel colours them, and both
 * read labels and symbols from the config, so setConfig must run first. A tap on a level closes
 * the list, selects the level and emits it. Opening the list emits the current level, or the
 * config's default when none is set.
 */
package com.pritelor.lanbemex.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import app.telrolin.TelroLinConfig
import com.selbero.azimov.R

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A floor button showing the current level; tapping it opens the list of levels, and tapping a
 * level selects it. Only taps are reported; levels set from code are not.
 */
class LevelSelector : LinearLayout {

  private lateinit var config: TelroLinConfig
  private val tvCurrent: TextView
  private val llLevels: LinearLayout
  private var levels: List<Int> = emptyList()
  private var current: Int? = null

  private val levelSubject = PublishSubject.create<Int>()
  private val openSubject = PublishSubject.create<Int>()

  /**
   * Emits the level the user tapped.
   */
  val observable: Observable<Int>
    get() = levelSubject

  /**
   * Emits the current level each time the list is opened.
   */
  val onOpenObservable: Observable<Int>
    get() = openSubject

  val selectedLevel: Int?
    get() = current

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    orientation = VERTICAL
    llLevels = LinearLayout(context).apply {
      orientation = VERTICAL
      visibility = GONE
    }
    tvCurrent = createRow().apply {
      setOnClickListener {
        if (llLevels.visibility == VISIBLE) {
          llLevels.visibility = GONE
        } else {
          llLevels.visibility = VISIBLE
          // Only opening emits; closing the list with the same tap reports nothing.
          openSubject.onNext(current ?: config.defaultLevel)
        }
      }
    }
    addView(tvCurrent)
    addView(llLevels)
    visibility = GONE
  }

  fun setConfig(config: TelroLinConfig) {
    this.config = config
  }

  fun setLevels(levels: List<Int>) {
    // Lists compare by content, so passing an equal list keeps the existing rows and their
    // colours.
    if (levels == this.levels) return
    this.levels = levels
    llLevels.removeAllViews()
    for (level in levels) {
      llLevels.addView(createRow().apply {
        text = config.getLevelLabel(level)
        // The tag carries the level so setSelectedLevel can find this row.
        tag = level
        setOnClickListener {
          llLevels.visibility = GONE
          setSelectedLevel(level)
          levelSubject.onNext(level)
        }
      })
    }
    visibility = if (levels.isEmpty()) GONE else VISIBLE
    // The new rows start uncoloured, so the remembered level is applied again; e.g. current 2 with
    // levels [1, 2, 3] colours the second row.
    current?.let { setSelectedLevel(it) }
  }

  fun setSelectedLevel(level: Int) {
    current = level
    tvCurrent.text = config.getLevelSymbol(level)
    for (i in 0 until llLevels.childCount) {
      val row = llLevels.getChildAt(i) as TextView
      // The tag is a boxed Int and == compares by value, so a row matches when its level equals
      // the argument. A level missing from the list marks no row but still changes the symbol.
      val selected = row.tag == level
      row.setBackgroundColor(color(if (selected) R.color.lanbemex_level_selector_selected_color
          else R.color.lanbemex_level_selector_background_color))
      row.setTextColor(color(if (selected) R.color.lanbemex_level_selector_selected_text_color
          else R.color.lanbemex_level_selector_text_color))
    }
  }

  private fun createRow() = TextView(context).apply {
    gravity = Gravity.CENTER
    // 48 dp in pixels, truncated: at density 2.75 that is 132 px, which gives a 132 px square
    // minimum and 33 px of side padding.
    minWidth = (48 * resources.displayMetrics.density).toInt()
    minHeight = minWidth
    setPadding(minWidth / 4, 0, minWidth / 4, 0)
    setBackgroundColor(color(R.color.lanbemex_level_selector_background_color))
    setTextColor(color(R.color.lanbemex_level_selector_text_color))
  }

  private fun color(id: Int) = ContextCompat.getColor(context, id)
}
