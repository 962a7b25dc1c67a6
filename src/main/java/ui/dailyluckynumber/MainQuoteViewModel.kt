package ui.dailyluckynumber

import androidx.lifecycle.ViewModel

/**
 * Shared by the home screen with its three day fragments; the today layout binds it as model.
 */
class MainQuoteViewModel : ViewModel()
