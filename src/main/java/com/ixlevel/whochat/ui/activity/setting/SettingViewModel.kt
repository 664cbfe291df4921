/*
 * A ViewModel holding a MainApi reference and declaring no other members.
 */
package com.ixlevel.whochat.ui.activity.setting

import androidx.lifecycle.ViewModel
import com.ixlevel.whochat.network.http.api.MainApi

class SettingViewModel(
    private val updateapi: MainApi
) : ViewModel() {

}
