package com.example.billiardtracker.domain.rules

/** The games a tournament can be played in; ruleFileSlug names the rule text on the server. */
enum class GameType(val displayName: String, val ruleFileSlug: String) {
    RUSSIAN_PYRAMID("Русская пирамида", "russian-pyramid"),
    POOL_EIGHT("Пул «восьмёрка»", "pool-8"),
    POOL_NINE("Пул «девятка»", "pool-9"),
    SNOOKER("Снукер", "snooker"),
}
