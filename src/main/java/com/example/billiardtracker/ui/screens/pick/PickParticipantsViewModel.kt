package com.example.billiardtracker.ui.screens.pick

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.billiardtracker.data.contacts.ContactsReader
import com.example.billiardtracker.data.contacts.PhoneContact
import com.example.billiardtracker.data.remote.dto.CreateTournamentBody
import com.example.billiardtracker.data.remote.dto.NewParticipantDto
import com.example.billiardtracker.data.repo.TournamentRepository
import com.example.billiardtracker.domain.rules.GameType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

data class Guest(val displayName: String, val phone: String?)

data class PickUiState(
    val gameType: GameType = GameType.entries.first(),
    val title: String = "",
    val moneyPerBallRub: String = "",
    val contacts: List<PhoneContact> = emptyList(),
    val contactsLoaded: Boolean = false,
    val permissionDenied: Boolean = false,
    val selected: Set<Long> = emptySet(),
    val guests: List<Guest> = emptyList(),
    val guestNameDraft: String = "",
    val guestPhoneDraft: String = "",
    val error: String? = null,
    val createdTournamentId: Long? = null,
) {
    /** Roubles as kopecks; null when no amount is given or it is not a number. */
    val moneyPerBallKop: Long?
        get() = moneyPerBallRub.trim().replace(',', '.').toBigDecimalOrNull()?.movePointRight(2)?.toLong()
}

/** The new tournament flow: the setup step's values, then its participants. */
class PickParticipantsViewModel(private val repo: TournamentRepository) : ViewModel() {
    private val _ui = MutableStateFlow(PickUiState())
    val ui: StateFlow<PickUiState> = _ui

    fun onSetup(gameType: GameType, title: String, moneyPerBallRub: String) =
        _ui.update { it.copy(gameType = gameType, title = title, moneyPerBallRub = moneyPerBallRub) }

    fun onPermissionGranted(reader: ContactsReader) {
        viewModelScope.launch {
            val contacts = withContext(Dispatchers.IO) { reader.read() }
            _ui.update { it.copy(contacts = contacts, contactsLoaded = true, permissionDenied = false) }
        }
    }

    fun onPermissionDenied() = _ui.update { it.copy(permissionDenied = true) }

    fun toggle(contact: PhoneContact) = _ui.update {
        it.copy(selected = if (contact.id in it.selected) it.selected - contact.id else it.selected + contact.id)
    }

    fun onGuestNameChanged(value: String) = _ui.update { it.copy(guestNameDraft = value) }

    fun onGuestPhoneChanged(value: String) = _ui.update { it.copy(guestPhoneDraft = value) }

    fun onAddGuest() = _ui.update {
        val name = it.guestNameDraft.trim()
        if (name.isEmpty()) return@update it
        it.copy(
            guests = it.guests + Guest(name, it.guestPhoneDraft.trim().ifEmpty { null }),
            guestNameDraft = "",
            guestPhoneDraft = "",
        )
    }

    /** Creates the tournament on the server with the ticked contacts and the guests, then calls onNext. */
    fun commit(onNext: () -> Unit) {
        val s = _ui.value
        val participants = s.contacts.filter { it.id in s.selected }.map { NewParticipantDto(it.displayName, it.phones.firstOrNull()) } +
            s.guests.map { NewParticipantDto(it.displayName, it.phone) }
        viewModelScope.launch {
            repo.create(CreateTournamentBody(s.gameType.name, s.title.trim().ifEmpty { null }, s.moneyPerBallKop, participants))
                .onSuccess { id -> _ui.update { it.copy(error = null, createdTournamentId = id) }; onNext() }
                .onFailure { e -> _ui.update { it.copy(error = "Не удалось создать турнир: ${e.message}") } }
        }
    }
}
