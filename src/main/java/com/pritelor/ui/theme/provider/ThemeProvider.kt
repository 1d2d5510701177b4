package com.pritelor.ui.theme.provider

/**
 * Provides the theme of a part of the app.
 */
interface ThemeProvider
