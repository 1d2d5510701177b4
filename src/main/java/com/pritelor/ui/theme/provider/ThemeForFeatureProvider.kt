/*
 * Declares a ThemeProvider built from a ThemeForFeatureUseCase; only this module can construct it.
 */
package com.pritelor.ui.theme.provider

import com.pritelor.ui.theme.usecase.ThemeForFeatureUseCase

class ThemeForFeatureProvider internal constructor(themeForFeatureUseCase: ThemeForFeatureUseCase) : ThemeProvider {

}
