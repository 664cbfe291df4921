/*
 * Koin module where factory means each injection builds a fresh CallV2ViewModel.
 */
package com.garbetra.rtc.di

import com.garbetra.rtc.vm.CallV2ViewModel
import org.koin.dsl.module

val viewModels = module {
    factory { CallV2ViewModel() }
}
