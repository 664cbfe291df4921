/*
 * Polls the contact repository for a random contact selection and publishes it as a RandomUiModel
 * on randomModelFlow. The loop runs on the IO dispatcher inside viewModelScope, so it stops only
 * when the ViewModel is cleared.
 */
package com.ixlevel.whochat.compose.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.ui.uimodel.RandomUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MyDepartmentViewModel(
    private val contactRepository: ContactRepository
) : ViewModel() {

    private val userProfilesState = MutableStateFlow<List<Any>>(ArrayList())

    val randomModelFlow = MutableStateFlow<RandomUiModel?>(null)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                val response = contactRepository.fetchSameStructRandomContact()
                // A null response still emits a model, with null profiles and menu name.
                randomModelFlow.emit(RandomUiModel(response?.userProfiles, response?.menuName))
                // Waits after emitting, so the first result appears immediately and later ones
                // every 30 seconds.
                delay(30_000L)
            }
        }
    }

}
