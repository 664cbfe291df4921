/*
 * Singleton handler that passes each UserDetailUiModel to a private method, which ignores it and
 * returns Unit.
 */
package com.ixlevel.whochat.compose.ui.user

import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel

internal object UserDetailUiModelCallback : (UserDetailUiModel) -> Unit {
    override fun invoke(p1: UserDetailUiModel) = onUserModel(p1)
    private fun onUserModel(model: UserDetailUiModel) = Unit
}
