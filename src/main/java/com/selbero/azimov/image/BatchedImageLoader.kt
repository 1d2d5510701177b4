package com.selbero.azimov.image

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.selbero.azimov.util.ImageLoader
import java.lang.ref.WeakReference

class BatchedImageLoader {
    private val handler = FrameHandler()
    /*
      See if a frame *required* the total amount of the previous 2 samples
      If it does assume that the list is busy and schedule a check for the future frame

      Every frame it discards the drawn values and stores a count, min, max, and average
      frame time (in milliseconds) of the total *active* frames.
     */
    private var smoothedInterval: Long = 0
    private var attached: Boolean = false
    /**
     * Requests are equal by image view, so each view has at most one pending request.
     */
    private val pendingRequests: HashSet<PendingImageRequest> = HashSet()
    /* Tracking the draw across frames */
    private var lastCycleTime = System.currentTimeMillis()
    private var lastFrameTime = System.currentTimeMillis()
    private var maxInterval = Long.MIN_VALUE
    private var minInterval = Long.MAX_VALUE
    private var totalInterval: Long = 0
    private var sampleCount = 0
    private var averageInterval: Long = 0
    private var busy = false

    fun onFrameDrawn() = this.recordInterval()

    fun onFrame() {
        this.updateSmoothedInterval()
        this.scheduleFlush()
    }

    fun markAttached(view: View?) {

        // Once attached, it stays attached; a null view never sets it.
        if (this.attached) return

        if (view != null) this.attached = true

    }

    fun load(tag: Any, imageView: ImageView, url: String?, placeholder: Drawable) {
        // Requests are queued only while attached and busy; otherwise they load at once.
        if (this.attached && this.busy) {
            this.queueRequest(tag, imageView, url, placeholder)
        } else {
            this.loadDirect(imageView, url, placeholder)
        }
    }

    private fun queueRequest(tag: Any, imageView: ImageView, url: String?, placeholder: Drawable) {
        // The tag lets flushPending detect that the view was reused for another item.
        imageView.tag = tag

        val requestImage = PendingImageRequest(tag, imageView, url, placeholder)

        synchronized(this.pendingRequests) {
            // Remove first, since add keeps an existing equal element; this way the newest url and
            // placeholder win.
            this.pendingRequests.remove(requestImage)
            this.pendingRequests.add(requestImage)
        }

        // The placeholder shows at once while the request waits.
        imageView.setImageDrawable(placeholder)
    }

    private fun recordInterval() {
        val now = System.currentTimeMillis()
        val interval = now - this.lastCycleTime

        this.lastCycleTime = now

        val samples = ++this.sampleCount

        this.totalInterval += interval
        this.minInterval = if (interval < this.minInterval) interval else this.minInterval
        this.maxInterval = if (interval > this.maxInterval) interval else this.maxInterval
        // Above 5 samples the all-time max and min are dropped. E.g. 16,16,16,16,16,50:
        // (130-50-16)/4 = 16.
        this.averageInterval =
            if (samples > 5) (this.totalInterval - this.maxInterval - this.minInterval) / (samples - 2) else this.totalInterval / samples
    }

    private fun updateSmoothedInterval() {
        val now = System.currentTimeMillis()
        // Halves the weight of history each frame. E.g. previous 16, new gap 32: (32+16)/2 = 24.
        this.smoothedInterval = (now - this.lastFrameTime + this.smoothedInterval) / 2
        this.lastFrameTime = now
    }

    private fun scheduleFlush() {
        // If it does assume that the list is busy and schedule a check for the future frame
        val isBusy = this.smoothedInterval < this.averageInterval
        // A delayed flush is rescheduled while busy or idle; only a busy-to-idle change flushes at
        // once. The delay is 2× the average interval, 0 if no average yet.
        if (isBusy || !this.busy) {
            // Set up next frame
            this.handler.removeMessages(0)
            this.handler.sendEmptyMessageDelayed(0, this.averageInterval * 2)
        } else {
            // Immediate flush
            this.flushPending()
        }

        this.busy = isBusy
    }

    private fun flushPending() {
        // Snapshot and clear under the lock so loads run outside it; requests queued meanwhile
        // wait for the next flush.
        val requests = synchronized(this.pendingRequests) {
            val requestsCopy = HashSet(this.pendingRequests)
            this.pendingRequests.clear()
            requestsCopy
        }

        for (item in requests) {
            val itemView = item.imageRef.get() ?: continue

            val currentTag = itemView.tag

            // We have reused this view to something else so don't bother loading
            if (currentTag == null || currentTag != item.tag) {
                continue
            }

            // Flush the request
            loadDirect(itemView, item.url, item.getPlaceholder())
        }
    }

    private fun loadDirect(imageView: ImageView, url: String?, placeholder: Drawable) {
        val request = ImageLoader.Request.create(imageView, url)
        request.setPlaceholder(placeholder)
        request.load()
    }

    private inner class FrameHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                // Clearing busy makes load() go direct until the next onFrame recomputes it.
                busy = false
                flushPending()
            }
        }
    }

    private class PendingImageRequest
    internal constructor(val tag: Any, imageView: ImageView, val url: String?, private val placeholder: Drawable) {
        val imageRef: WeakReference<ImageView> = WeakReference(imageView)

        fun getPlaceholder(): Drawable {
            return placeholder
        }

        override fun hashCode(): Int {
            // Once the view is collected the hash is 0 and equals is false, so that entry is never
            // matched or replaced.
            val imageView = this.imageRef.get() ?: return 0
            return imageView.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is PendingImageRequest) {
                // Not this type
                return false
            }

            val leftReference = this.imageRef.get()
            val rightReference = other.imageRef.get()

            // The image ref is null
            return if (leftReference == null || rightReference == null) {
                false
            } else leftReference == rightReference
        }
    }

    companion object BatchedImageLoaderCompanion
}
