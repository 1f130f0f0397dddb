/*
 * Serializable wrapper that decodes the rule entries found under the rules key.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RulesListDto(val rules: List<RuleItemDto>)
