/*
 * Waits for the login result of the service taken from ProductRegistry, stores that result in the
 * same service's session, and then closes the activity.
 */
package com.pritelor.integration.linkedin.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lib.platform.products.registry.ProductRegistry
import com.pritelor.integration.linkedin.LinkedInService
import com.selbero.azimov.callback.ResultCallback

class LinkedInDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProductRegistry.getInstance()
            .getComponent(LinkedInService::class.java)
            .loginResult()
            .observe(this, object : ResultCallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    // A null result counts as not logged in, because only an exact true passes
                    // result == true.
                    ProductRegistry.getInstance()
                        .getComponent(LinkedInService::class.java)
                        .session()
                        .setLoggedIn(result == true)
                    finish()
                }
            })
    }

}
