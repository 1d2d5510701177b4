/*
 * Data for a card message: an optional image, a title, an optional description and one button
 * whose tap targets buttonAction.
 */
package com.pritelor.library.feature.bot.view.chat

import android.net.Uri
import android.widget.ImageView

class CardMessageData constructor(
    text: String?,
    viewType: Int,
    val image: Uri?,
    val scaleType: ImageView.ScaleType?,
    val contentDescription :String?,
    val title: String,
    val description: String?,
    val buttonText: String,
    val buttonAction: Uri
) : ChatMessageData(
    text, viewType
)
