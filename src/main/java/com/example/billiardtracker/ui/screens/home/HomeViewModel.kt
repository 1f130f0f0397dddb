/*
 * Exposes the repository's tournament stream as screen state, and calls refreshMine when created
 * and on each refresh call.
 */
package com.example.billiardtracker.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.billiardtracker.data.local.entity.TournamentEntity
import com.example.billiardtracker.data.repo.TournamentRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeViewModel(
    private val repo: TournamentRepository
) : ViewModel() {

    /**
     * The upstream stays collected for five seconds after the last subscriber leaves, and
     * emptyList shows until the first emission.
     */
    val tournaments: StateFlow<List<TournamentEntity>> =
        repo.observeAll()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        // Первичная подгрузка “моих” турниров
        refresh()
    }

    fun refresh() {
        // The coroutine is cancelled if the ViewModel is cleared, and each call starts a separate
        // coroutine.
        viewModelScope.launch {
            repo.refreshMine()
        }
    }
}
