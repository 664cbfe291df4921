/*
 * Click action that moves the navigation controller to the "my structure" destination.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.navigation.NavHostController
import com.ixlevel.whochat.compose.nav.MyStructureDestination

/**
 * 导航到我的组织架构页面
 */
internal class OpenMyStructureAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigate(MyStructureDestination.navigateTo())
    }
}
