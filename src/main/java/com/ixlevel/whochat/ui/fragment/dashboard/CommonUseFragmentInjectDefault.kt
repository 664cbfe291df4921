/*
 * Supplies the dashboard view model on demand: each invoke looks up DashboardViewModel in the Koin
 * container of the given component, using the stored qualifier and parameters.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommonUseFragmentInjectDefault(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<DashboardViewModel> {
    override fun invoke(): DashboardViewModel {
        return callbacks.getKoin().get(DashboardViewModel::class, qualifier, parameters)
    }
}
