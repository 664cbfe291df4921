package com.ixlevel.whochat.ui.fragment.dashboard

import android.content.ComponentCallbacks
import app.key.a_2

/**
 * Returns a DashboardViewModel on each invoke, passing the qualifier and parameters through as
 * given.
 */
class CommonUseFragmentInjectDefault(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : Function0<DashboardViewModel> {
    override fun invoke(): DashboardViewModel {
        return ro.a_2.a(callbacks)
            .e(DashboardViewModel::class, qualifier, parameters)
    }
}
