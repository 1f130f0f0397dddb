/*
 * Room DAO for the games table. upsertAll replaces any stored game with the same id.
 * TournamentRepository stamps lastSyncedAt on every game before writing it here.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.billiardtracker.data.local.entity.GameEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface GameDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(rows: List<GameEntity>)

    /**
     * Re-emits on any write to games, in play order.
     */
    @Query("SELECT * FROM games WHERE tournamentId = :tournamentId ORDER BY orderIndex ASC")
    fun observeByTournament(tournamentId: Long): Flow<List<GameEntity>>
}
