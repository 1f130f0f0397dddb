/*
 * Room DAO for participants, keyed by id. Writes replace rows with the same id, the per-tournament
 * stream is ordered by id, and getById gives null when no row matches. TournamentRepository clears
 * a tournament's participants before reinserting the server's list.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.billiardtracker.data.local.entity.ParticipantEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ParticipantDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(rows: List<ParticipantEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(row: ParticipantEntity)

    @Query("SELECT * FROM participants WHERE tournamentId = :tournamentId ORDER BY id ASC")
    fun observeByTournament(tournamentId: Long): Flow<List<ParticipantEntity>>

    @Query("SELECT * FROM participants WHERE id = :id")
    suspend fun getById(id: Long): ParticipantEntity?

    @Query("DELETE FROM participants WHERE tournamentId = :tournamentId")
    suspend fun deleteByTournament(tournamentId: Long)
}
