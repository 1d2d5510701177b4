/*
 * Registers personal time as a feature reached at /personal_time. It hands out the fragment, the
 * feature definition, the app component and the two string holders. Each getter builds a new
 * object on every call, except appComponent.
 */
package belbelor.ui

import androidx.fragment.app.Fragment
import com.pritelor.core.model.feature.definition.FeatureDefinition
import com.pritelor.core.model.feature.definition.FeatureDefinitions
import lib.platform.products.registry.ProductRegistry
import belbelor.app.PersonalTimesAppComponent
import belbelor.ui.views.BelbeLorFragment

class BelbeLorFeature(private val product: ProductRegistry) : BelbeLorFeatureApi {

    /**
     * Nothing to set up here; the component is fetched lazily on first use.
     */
    override fun initialize() = Unit

    override fun getPath(): String = "/personal_time"

    override fun getFragment(): Fragment = BelbeLorFragment()

    override fun getFeatureDefinition(): FeatureDefinition = FeatureDefinitions.PERSONAL_TIME

    /**
     * Fetched from the product registry on first read and kept for the life of this object; by
     * lazy's default locking gives concurrent first reads one instance.
     */
    override val appComponent: PersonalTimesAppComponent by lazy { product.getComponent(PersonalTimesAppComponent::class.java) }

    override fun getStrings(): BelbeLorStrings = BelbeLorStrings()

    override fun getDeleteStrings(): BelbeLorDeleteStrings = BelbeLorDeleteStrings()

    companion object
}
