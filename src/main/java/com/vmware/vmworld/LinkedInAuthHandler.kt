/*
 * Adds a LinkedIn path to the social login handler and hands every other login source to the
 * parent. The LinkedIn service comes from the product registry and supplies one share session and
 * one login flow, which authorize, sign-in and sign-out all use. At construction the handler
 * registers on the event bus, so onAttachDialog keeps a weak reference to the latest attached
 * dialog. After a LinkedIn connect or login starts, that dialog is dismissed on the main thread.
 */
package com.vmware.vmworld

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.pritelor.integration.linkedin.LinkedInService
import com.selbero.azimov.core.bus.BusProvider
import com.selbero.azimov.event.DialogAttachedEvent
import com.selbero.azimov.services.LoginSource
import com.selbero.azimov.ui.OnFinishListener
import com.selbero.azimov.util.MainThread
import com.squareup.otto.Subscribe
import framework.core.login.social.SocialLoginHandler
import lib.platform.products.registry.ProductRegistry
import java.lang.ref.WeakReference

class LinkedInAuthHandler(product: ProductRegistry) : SocialLoginHandler() {

    private val linkedInService = product.getComponent(LinkedInService::class.java)
    private val linkedInShareSession = linkedInService.shareSession()
    private val linkedInLoginFlow = linkedInService.loginFlow()

    init {
        BusProvider.getInstance().register(this)
    }

    private var dialogRef = WeakReference<DialogFragment?>(null)

    override fun authorize(activity: Activity, authSource: LoginSource, listener: OnFinishListener) {
        // Matches on the source's string form, so only a source whose toString is exactly
        // "linkedin" takes the LinkedIn path.
        when (authSource.toString()) {
            "linkedin" -> {
                linkedInLoginFlow.connect(linkedInShareSession, activity, listener)
                MainThread.post { dialogRef.get()?.dismissAllowingStateLoss() }
            }
            else -> super.authorize(activity, authSource, listener)
        }

    }

    override fun signIn(activity: Activity, authSource: LoginSource?, listener: OnFinishListener) {
        // A null source becomes "null" here and so falls through to the parent.
        when (authSource.toString()) {
            "linkedin" -> signInWithLinkedIn(activity, listener)
            else -> super.signIn(activity, authSource, listener)
        }
    }

    override fun signInWithLinkedIn(activity: Activity, listener: OnFinishListener) = startLinkedInLogin(activity, listener)

    override fun signOut(activity: Activity?) {
        super.signOut(activity)
        linkedInShareSession.clear(activity);
        linkedInLoginFlow.reset()
    }

    @Subscribe
    fun onAttachDialog(event: DialogAttachedEvent) {
        dialogRef = WeakReference(event.dialog)
    }

    private fun startLinkedInLogin(activity: Activity, listener: OnFinishListener) {
        linkedInLoginFlow.login(linkedInShareSession, activity) {
            // Reports success only when the login callback succeeded and the token sign-in returns
            // true; && skips the token call after a failed login.
            listener.onFinish(it && signInWithLinkedIn(linkedInShareSession.accessToken))
        }
        MainThread.post {
            dialogRef.get()?.dismissAllowingStateLoss()
        }
    }

}
