/*
 * Builds the state of one tournament screen by combining Room flows for the tournament, its
 * participants, its newest game and that game's shots with a screen-local state flow. While `ui`
 * has a subscriber, a loop asks the repository to refresh the tournament from the server every
 * three seconds. Each user action runs one repository call through `act`, and `act` writes that
 * call's error message, or null on success, into `local`. The rows an action changes reach `ui`
 * through the Room flows, not through the action itself. A participant's score is their handicap
 * points plus the sum of their shot deltas in the current game.
 */
package com.example.billiardtracker.ui.screens.tournament

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.billiardtracker.data.local.entity.ParticipantEntity
import com.example.billiardtracker.data.remote.dto.AddShotBody
import com.example.billiardtracker.data.remote.dto.CreateDonationBody
import com.example.billiardtracker.data.remote.dto.FinishGameBody
import com.example.billiardtracker.data.repo.TournamentRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class TournamentInfo(
    val id: Long,
    val title: String?,
    val moneyPerBallKop: Long?,
    val refereeUserId: Long?,
    val participants: List<ParticipantEntity>,
)

/**
 * `points` already includes the participant's handicap, so a player with no shots shows their
 * handicap, not zero.
 */
data class Score(val participantId: Long, val points: Int)

/**
 * `status` is compared with the literal "finished" to decide whether a payout exists.
 */
data class GameInfo(val id: Long, val status: String, val scores: List<Score>)

data class TournamentUiState(
    val tournament: TournamentInfo? = null,
    val currentGame: GameInfo? = null,
    val isReferee: Boolean = false,
    val loading: Boolean = true,
    val myUserId: Long? = null,
    val message: String? = null,
    /** Donations sent from this screen, as (fromParticipantId, toParticipantId). */
    val sent: Set<Pair<Long, Long>> = emptySet(),
)

/** One tournament from Room, refreshed from the server while the screen watches it. */
@OptIn(ExperimentalCoroutinesApi::class)
class TournamentViewModel(
    private val tournamentId: Long,
    private val repo: TournamentRepository,
    private val myUserId: Long?,
) : ViewModel() {
    /**
     * Holds only what Room cannot give: `loading`, `message`, `sent` and the user id. Its value is
     * the base of every combined state, so `tournament`, `currentGame` and `isReferee` set on it
     * are always overwritten.
     */
    private val local = MutableStateFlow(TournamentUiState(myUserId = myUserId))

    /**
     * The game with the highest `orderIndex` is current. `flatMapLatest` drops the previous game's
     * shot flow when a newer game appears. With no games it emits null, so `currentGame` becomes
     * null.
     */
    private val currentGame = repo.observeGames(tournamentId).flatMapLatest { games ->
        val game = games.maxByOrNull { it.orderIndex }
        if (game == null) flowOf(null) else repo.observeShots(game.id).map { game to it }
    }

    /**
     * `channelFlow` puts the refresh loop and the combine collection in one scope, so both stop
     * together. `WhileSubscribed(5_000)` cancels them 5 s after the last subscriber leaves and
     * restarts both on the next subscription.
     */
    val ui: StateFlow<TournamentUiState> = channelFlow {
        launch {
            while (true) {
                val result = repo.refreshDetail(tournamentId)
                // `loading` turns false after the first refresh whether or not it succeeds. A
                // failed refresh replaces `message`. A successful one keeps the old message
                // through the elvis, so it does not wipe an action's error.
                local.update { it.copy(loading = false, message = result.exceptionOrNull()?.message ?: it.message) }
                delay(REFRESH_MS)
            }
        }
        // `combine` emits only after all four flows have emitted once. Example of a score:
        // handicap 2 with shots +1, +1, −1 gives 2 + 1 = 3.
        combine(repo.observe(tournamentId), repo.observeParticipants(tournamentId), currentGame, local) { t, participants, game, l ->
            l.copy(
                tournament = t?.let { TournamentInfo(it.id, it.title, it.moneyPerBallKop, it.refereeUserId, participants) },
                currentGame = game?.let { (g, shots) ->
                    GameInfo(g.id, g.status, participants.map { p ->
                        Score(p.id, p.handicapPoints + shots.filter { it.participantId == p.id }.sumOf { it.pointsDelta })
                    })
                },
                isReferee = myUserId != null && t?.refereeUserId == myUserId,
            )
        }.collect { send(it) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), local.value)

    /** The finished current game's points, for the payout; null while it is not finished. */
    val payout: Payout?
        get() = ui.value.currentGame?.takeIf { it.status == "finished" }
            ?.let { g -> Payout(g.scores.associate { it.participantId to it.points }, ui.value.sent) }

    fun claimReferee() = act { repo.claimReferee(tournamentId) }

    fun startGame() = act { repo.startGame(tournamentId) }

    /**
     * Uses the game as seen in `ui.value` at the moment of the call.
     */
    fun addShot(participantId: Long, kind: String, pointsDelta: Int) =
        withGame { repo.addShot(it.id, AddShotBody(participantId, kind, pointsDelta)) }

    fun undoLastShot() = withGame { repo.undoLastShot(it.id) }

    /** The winner is the top scorer; a tie at the top has none. */
    fun finishGame() = withGame { g ->
        val top = g.scores.maxOfOrNull { it.points }
        // Scores 5, 5, 2 give top 5 and two matches, so `singleOrNull` yields a null winner.
        // Scores 5, 3 give participant 5's id. With no scores, `top` is null, nothing matches, and
        // the winner is null.
        repo.finishGame(g.id, FinishGameBody(g.scores.filter { it.points == top }.singleOrNull()?.participantId))
    }

    fun donate(body: CreateDonationBody) = act {
        // `sent` grows only on success. Since it is a set of (from, to) pairs, a second donation
        // between the same two participants adds nothing new.
        repo.donate(body).onSuccess { local.update { it.copy(sent = it.sent + (body.fromParticipantId to body.toParticipantId)) } }
    }

    /**
     * When `ui` holds no current game, nothing is launched and no message is set.
     */
    private fun withGame(block: suspend (GameInfo) -> Result<Unit>) {
        ui.value.currentGame?.let { g -> act { block(g) } }
    }

    private fun act(block: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            // A success writes null here, which clears any earlier error message.
            val error = block().exceptionOrNull()?.message
            local.update { it.copy(message = error) }
        }
    }

    private companion object {
        /**
         * Also the pause between the end of one refresh and the start of the next, not a fixed
         * rate.
         */
        const val REFRESH_MS = 3_000L
    }
}
