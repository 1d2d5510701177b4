package com.pritelor.ui.theme.repository

/**
 * Holds the themes of the app.
 */
interface ThemeRepository
