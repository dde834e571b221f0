package app.viewmodel

import androidx.lifecycle.ViewModel

/** View model of the citation sheet (ViewWebsiteBottomSheetFragment); it holds no state of its own. */
class WebsiteViewModel : ViewModel()
