/*
 * Lets callers fetch a registry component by Kotlin class instead of by Java class.
 */
package app.data.ext

import com.app.data.ProductComponent
import lib.platform.products.registry.ProductRegistry
import kotlin.reflect.KClass

fun <T : ProductComponent> ProductRegistry.get(kclass: KClass<T>): T = getComponent(kclass.java)
