package app.data.ext

import com.app.data.ProductComponent
import com.app.data.component.ProductRegistry
import kotlin.reflect.KClass

/**
 * The registry must hold an instance of kclass's type, or the cast fails.
 */
fun <T : ProductComponent> ProductRegistry.get(kclass: KClass<T>): T = getAppComponent(kclass.java) as T
