/*
 * One club, stored as a row of the clubs table and also sent and received as the clubs endpoints'
 * JSON. ClubRepository stamps lastSyncedAt, which otherwise defaults to 0.
 */
package com.example.billiardtracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "clubs")
data class ClubEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val address: String?,
    val lat: Double,
    val lon: Double,
    val city: String?,
    val userAdded: Boolean,
    val addedByUserId: Long?,
    val lastSyncedAt: Long = 0,
)
