/*
 * Keeps the clubs table in step with the server. Readers watch only Room, while refresh and add
 * write server answers into it, stamping lastSyncedAt. A failed call returns a failed Result and
 * leaves the table unchanged.
 */
package com.example.billiardtracker.data.repo

import com.example.billiardtracker.data.local.dao.ClubDao
import com.example.billiardtracker.data.local.entity.ClubEntity
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.data.remote.apiCall
import kotlinx.coroutines.flow.Flow

class ClubRepository(
    private val api: ApiService,
    private val clubDao: ClubDao,
) {
    fun observeAll(): Flow<List<ClubEntity>> = clubDao.observeAll()

    suspend fun refresh(): Result<Unit> = apiCall { api.listClubs() }.map { clubs ->
        clubDao.upsertAll(clubs.map { it.copy(lastSyncedAt = System.currentTimeMillis()) })
    }

    /** The server gives the club its id and marks it as added by the signed-in user. */
    suspend fun add(club: ClubEntity): Result<Unit> = apiCall { api.createClub(club) }.map {
        clubDao.upsertAll(listOf(it.copy(lastSyncedAt = System.currentTimeMillis())))
    }
}
