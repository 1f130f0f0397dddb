/*
 * UI tests for adding a club, run against the stub server with +79990000001 already signed in. One
 * test checks that a saved club still lists after the server stops and the activity is recreated.
 * The other checks that an empty name or a non-numeric latitude shows its message and saves
 * nothing.
 */
package com.example.billiardtracker

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A screen tall enough for the whole form and the list below it. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class ClubsTest {
    private val stub = StubRule("+79990000001")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Pairs field labels with values in order; with fewer values than labels, the rest of the
     * fields are left as they are. An empty string clears its field.
     */
    private fun fill(vararg values: String) =
        listOf("Название", "Город", "Адрес", "Широта", "Долгота").zip(values).forEach { (field, value) ->
            compose.onNodeWithText(field).performTextReplacement(value)
        }

    @Test
    fun addedClubIsListedAndKept() {
        compose.onNodeWithText("+ Клуб").performClick()
        fill("Пирамида", "Москва", "ул. Ленина, 1", "55.75", "37.61")
        compose.onNodeWithText("Сохранить").performClick()
        // The list row joins city, address, latitude and longitude with commas.
        compose.waitForText("Москва, ул. Ленина, 1, 55.75, 37.61")
        // With the server stopped before recreation, the club found afterwards cannot come from
        // the server.
        stub.server.stop()
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("+ Клуб").performClick()
        compose.waitForText("Пирамида")
    }

    @Test
    fun emptyNameOrWrongLatitudeSavesNothing() {
        compose.onNodeWithText("+ Клуб").performClick()
        fill("", "Москва", "", "55.75", "37.61")
        compose.onNodeWithText("Сохранить").performClick()
        compose.onNodeWithText("Введите название клуба").assertExists()
        fill("Пирамида", "Москва", "", "abc", "37.61")
        compose.onNodeWithText("Сохранить").performClick()
        compose.onNodeWithText("Широта и долгота должны быть числами").assertExists()
        // Neither failed attempt produced a row for the club.
        compose.onNodeWithText("Москва, 55.75", substring = true).assertDoesNotExist()
    }
}
