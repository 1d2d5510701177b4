/*
 * Declares a use case built from a ThemeRepository; its internal constructor limits creation to
 * this module.
 */
package com.pritelor.ui.theme.usecase

import com.pritelor.ui.theme.repository.ThemeRepository

class ThemeForFeatureUseCase internal constructor(repo: ThemeRepository) {

}
