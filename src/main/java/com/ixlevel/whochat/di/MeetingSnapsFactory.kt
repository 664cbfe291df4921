/*
 * Koin definition for MeetingSnapsViewModel.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.vm.MeetingSnapsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MeetingSnapsFactory : Function2<Scope, ParametersHolder, MeetingSnapsViewModel> {
    /**
     * The constructor takes no arguments, so nothing is resolved from the scope here.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): MeetingSnapsViewModel = MeetingSnapsViewModel()
}
