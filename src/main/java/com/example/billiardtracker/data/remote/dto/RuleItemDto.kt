/*
 * One serializable rule entry pairing a required slug with its display name.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RuleItemDto(val slug: String, val displayName: String)
