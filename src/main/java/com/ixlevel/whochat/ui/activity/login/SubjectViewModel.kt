/*
 * Holds subject lists for a screen: hot subjects fetched at construction into a StateFlow, and
 * keyword search results pushed through a SharedFlow. Keywords from executeSearch pass through a
 * debounce and flatMapLatest pipeline started in init, so only the last keyword after a pause
 * reaches the repository. Failed searches surface as null, and resetSearch emits an empty list.
 */
package com.ixlevel.whochat.ui.activity.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.response.SubjectBean
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.AlumnusRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class SubjectViewModel(
    private val alumnusRepository: AlumnusRepository
) : ViewModel() {

    /**
     * Stays null until a fetch succeeds; a failed fetch keeps the previous value.
     */
    private val _hotSubjects = MutableStateFlow<List<SubjectBean>?>(null)
    val hotSubjects: StateFlow<List<SubjectBean>?> = _hotSubjects.asStateFlow()

    /**
     * Has no replay, so a keyword emitted while no collector is active is lost.
     */
    private val _keyword by lazy { MutableSharedFlow<String>() }

    /**
     * Has no replay, so a late subscriber misses earlier results.
     */
    private val _results = MutableSharedFlow<List<SubjectBean>?>()
    val results: SharedFlow<List<SubjectBean>?> = _results.asSharedFlow()

    init {
        viewModelScope.launch {
            // Debounced search: only the results for the latest keyword are forwarded
            _keyword
                .debounce(800L)
                .flatMapLatest { keyword ->
                    flow {
                        val result = alumnusRepository.searchSubject(keyword)
                        // A newer keyword cancels this flow, so stale results are never emitted.
                        // Typing "a" then "ab" within 800 ms searches only "ab".
                        emit(
                            if (result is NetworkResult.Success)
                                result.data
                            else
                                null
                        )
                    }
                }
                .collect { data ->
                    _results.emit(data)
                }
        }

        fetchHotSubject()
    }

    fun executeSearch(keyword: String) {
        viewModelScope.launch {
            // The emit may suspend until the collector accepts it, so it runs in its own
            // coroutine.
            _keyword.emit(keyword)
        }
    }

    fun fetchHotSubject() {
        viewModelScope.launch {
            val result = alumnusRepository.queryHotSubject()
            if (result is NetworkResult.Success) {
                _hotSubjects.emit(result.data)
            }
        }
    }

    fun resetSearch() {
        viewModelScope.launch {
            // An empty list clears the results, while null means a failed search.
            _results.emit(listOf())
        }
    }
}
