/*
 * Body of addShot: the participant, the shot kind and its pointsDelta.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddShotBody(val participantId: Long, val kind: String, val pointsDelta: Int)
