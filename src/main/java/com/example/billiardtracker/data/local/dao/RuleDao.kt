/*
 * Room DAO for rule rows: inserts overwrite any row they conflict with, observeAll emits the whole
 * table sorted by displayName, and single rows are read or deleted by slug.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.billiardtracker.data.local.entity.RuleEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface RuleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(row: RuleEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(rows: List<RuleEntity>)

    @Query("SELECT * FROM rules ORDER BY displayName ASC")
    fun observeAll(): Flow<List<RuleEntity>>

    /**
     * Returns null when no row matches the slug.
     */
    @Query("SELECT * FROM rules WHERE slug = :slug")
    suspend fun getBySlug(slug: String): RuleEntity?

    @Query("DELETE FROM rules WHERE slug = :slug")
    suspend fun deleteBySlug(slug: String)
}
