package com.ixlevel.whochat.ui.view

/**
 * The "more" layer of the main screen and the tabs it offers.
 */
class MoreLayer {
    enum class MoreTab { TAB_LIVE, TAB_EMAIL, TAB_MOMENT }
}
