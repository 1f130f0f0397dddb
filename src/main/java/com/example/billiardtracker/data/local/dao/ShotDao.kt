/*
 * Room DAO for shot rows: writes replace conflicting rows, observeByGame streams one game's shots
 * in ts order, and getById and deleteById act on a single row by id.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.billiardtracker.data.local.entity.ShotEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ShotDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(row: ShotEntity)

    /**
     * A row whose key conflicts with a stored row replaces it entirely rather than merging fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(rows: List<ShotEntity>)

    /**
     * Re-emits on any write to shots, even for other games, in ts order.
     */
    @Query("SELECT * FROM shots WHERE gameId = :gameId ORDER BY ts ASC")
    fun observeByGame(gameId: Long): Flow<List<ShotEntity>>

    /**
     * Returns null when no shot has this id.
     */
    @Query("SELECT * FROM shots WHERE id = :id")
    suspend fun getById(id: Long): ShotEntity?

    @Query("DELETE FROM shots WHERE id = :id")
    suspend fun deleteById(id: Long)
}
