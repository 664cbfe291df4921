/*
 * Holds one labelled field of a user detail card.
 */
package com.ixlevel.whochat.ui.uimodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Because value is Compose state, writing it recomposes readers; it starts null.
 */
data class UserDetailCardUiModel(
    val label: String?,
    val value: MutableState<Any?> = mutableStateOf(null),
    val placeHolder: String?
)
