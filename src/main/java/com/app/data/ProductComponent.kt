/*
 * Contract for parts of the product that need one start-up call.
 */
package com.app.data

/**
 * A component of the product, set up once when the product starts it.
 */
interface ProductComponent {
    fun initialize()
}
