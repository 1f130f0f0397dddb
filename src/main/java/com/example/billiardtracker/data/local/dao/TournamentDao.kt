/*
 * Declares access to the tournaments table: replacing inserts, a live list with the newest start
 * first, and lookup and delete by id. TournamentDao_Impl runs the SQL behind each method.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.billiardtracker.data.local.entity.TournamentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TournamentDao {
    /**
     * REPLACE makes these methods upserts, so a row that clashes on a key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertAll(rows: List<TournamentEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(row: TournamentEntity)

    @Query("SELECT * FROM tournaments ORDER BY startedAt DESC")
    fun observeAll(): Flow<List<TournamentEntity>>

    @Query("SELECT * FROM tournaments WHERE id = :id") suspend fun getById(id: Long): TournamentEntity?
    @Query("DELETE FROM tournaments WHERE id = :id") suspend fun deleteById(id: Long)
}
