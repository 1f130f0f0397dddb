/*
 * Each write goes to the server first through apiCall, and only a successful answer is copied into
 * Room. The observe flows therefore show what the server confirmed, and a failed call leaves the
 * database as it was. Whole-tournament answers go through store, while game and shot answers are
 * upserted or deleted one row at a time.
 */
package com.example.billiardtracker.data.repo

import com.example.billiardtracker.data.local.AppDatabase
import com.example.billiardtracker.data.local.entity.GameEntity
import com.example.billiardtracker.data.local.entity.ParticipantEntity
import com.example.billiardtracker.data.local.entity.ShotEntity
import com.example.billiardtracker.data.local.entity.TournamentEntity
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.data.remote.apiCall
import com.example.billiardtracker.data.remote.dto.AddShotBody
import com.example.billiardtracker.data.remote.dto.CreateDonationBody
import com.example.billiardtracker.data.remote.dto.CreateTournamentBody
import com.example.billiardtracker.data.remote.dto.FinishGameBody
import com.example.billiardtracker.data.remote.dto.TournamentDetailDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Tournaments, their participants, games and shots: server calls mirrored into Room. */
class TournamentRepository(
    private val api: ApiService,
    private val db: AppDatabase,
) {
    fun observeAll(): Flow<List<TournamentEntity>> = db.tournamentDao().observeAll()

    /**
     * Filters the full tournament list in memory. It emits null while the id is not stored and
     * emits again on every change to tournaments.
     */
    fun observe(id: Long): Flow<TournamentEntity?> = observeAll().map { all -> all.find { it.id == id } }

    fun observeParticipants(tournamentId: Long): Flow<List<ParticipantEntity>> =
        db.participantDao().observeByTournament(tournamentId)

    fun observeGames(tournamentId: Long): Flow<List<GameEntity>> = db.gameDao().observeByTournament(tournamentId)

    fun observeShots(gameId: Long): Flow<List<ShotEntity>> = db.shotDao().observeByGame(gameId)

    /** Fetches the signed-in user's tournaments and stores them with their participants. */
    suspend fun refreshMine(): Result<Unit> = apiCall { api.myTournaments() }.map { it.forEach { d -> store(d) } }

    /** Creates the tournament on the server, stores it and returns its id. */
    suspend fun create(body: CreateTournamentBody): Result<Long> =
        apiCall { api.createTournament(body) }.map { store(it); it.tournament.id }

    suspend fun refreshDetail(id: Long): Result<Unit> = apiCall { api.getTournament(id) }.map { store(it) }

    /**
     * Only refereeUserId and status of the stored copy change. If the tournament is not stored
     * locally, the server's answer is not kept.
     */
    suspend fun claimReferee(id: Long): Result<Unit> = apiCall { api.claimReferee(id) }.map { r ->
        db.tournamentDao().getById(id)?.let { db.tournamentDao().upsert(it.copy(refereeUserId = r.refereeUserId, status = r.status)) }
    }

    suspend fun startGame(tournamentId: Long): Result<Unit> =
        apiCall { api.startGame(tournamentId) }.map { db.gameDao().upsertAll(listOf(it.copy(lastSyncedAt = now()))) }

    suspend fun addShot(gameId: Long, body: AddShotBody): Result<Unit> =
        apiCall { api.addShot(gameId, body) }.map { db.shotDao().upsert(it.copy(lastSyncedAt = now())) }

    /**
     * The deleted row is the shot the server says it removed, found by its id.
     */
    suspend fun undoLastShot(gameId: Long): Result<Unit> =
        apiCall { api.undoLastShot(gameId) }.map { db.shotDao().deleteById(it.id) }

    suspend fun finishGame(gameId: Long, body: FinishGameBody): Result<Unit> =
        apiCall { api.finishGame(gameId, body) }.map { db.gameDao().upsertAll(listOf(it.copy(lastSyncedAt = now()))) }

    suspend fun donate(body: CreateDonationBody): Result<Unit> = apiCall { api.createDonation(body) }

    /** Replaces the stored copy of a tournament with the server's, dropping shots the server no longer has. */
    private suspend fun store(d: TournamentDetailDto) {
        // One timestamp is used for every row written by this store.
        val now = now()
        db.tournamentDao().upsert(d.tournament.copy(lastSyncedAt = now))
        // Participants are deleted before the reinsert, so one the server no longer lists
        // disappears locally.
        db.participantDao().deleteByTournament(d.tournament.id)
        db.participantDao().upsertAll(d.participants.map { it.copy(lastSyncedAt = now) })
        // Games are upserted without being cleared first, so a stored game missing from d.games is
        // kept.
        db.gameDao().upsertAll(d.games.map { it.copy(lastSyncedAt = now) })
        // For each game in the answer, the stored shots are read once with first(), and any id not
        // in shotIds is deleted. For example, with shots 1, 2 and 3 stored for game 5 and only 1
        // and 2 sent, shot 3 is deleted.
        val shotIds = d.shots.map { it.id }.toSet()
        d.games.forEach { g ->
            db.shotDao().observeByGame(g.id).first().filter { it.id !in shotIds }.forEach { db.shotDao().deleteById(it.id) }
        }
        db.shotDao().upsertAll(d.shots.map { it.copy(lastSyncedAt = now) })
    }

    private fun now() = System.currentTimeMillis()
}
