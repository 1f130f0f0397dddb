/*
 * UI tests for the home list and the rules screens. A `TestWatcher` creates tournaments through
 * the stub server's API before the activity starts. The `RuleChain` order (stub, then tournaments,
 * then compose) makes the server run and the session exist first. The rules test then stops the
 * server to check that the app falls back to what it saved.
 */
package com.example.billiardtracker

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.billiardtracker.data.remote.dto.CreateTournamentBody
import com.example.billiardtracker.data.remote.dto.NewParticipantDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeAndRulesTest {
    private val stub = StubRule("+79990000001")
    private val compose = createAndroidComposeRule<MainActivity>()

    /** Before the app starts: two tournaments of mine and one of somebody else's. */
    private val tournaments = object : TestWatcher() {
        // `Unit` as the last expression makes `runBlocking` return `Unit`, as `starting` requires.
        override fun starting(description: Description) = runBlocking {
            val me = stub.apiAs("+79990000001")
            val other = stub.apiAs("+79990000009")
            // Анна has the signed-in phone, so both tournaments are the app user's; Вася is a
            // guest without a phone.
            val us = listOf(NewParticipantDto("Анна", "+79990000001"), NewParticipantDto("Вася", null))
            me.createTournament(CreateTournamentBody("SNOOKER", "Первый", null, us))
            // With no title, the home list is expected to show the game type's name, "Пул
            // «девятка»".
            me.createTournament(CreateTournamentBody("POOL_NINE", null, null, us))
            // Made by another phone with no participant of ours, so it must stay off the home
            // list.
            other.createTournament(CreateTournamentBody("SNOOKER", "Чужой", null, listOf(NewParticipantDto("Петя", null))))
            Unit
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(tournaments).around(compose)

    @Test
    fun homeListsMyTournamentsNewestFirst() {
        compose.waitForText("Первый")
        compose.waitForText("Пул «девятка»")
        // The nine-ball tournament was created second, so newest-first puts its top edge above
        // that of "Первый".
        val newer = compose.onNodeWithText("Пул «девятка»").fetchSemanticsNode().boundsInRoot.top
        assertTrue(newer < compose.onNodeWithText("Первый").fetchSemanticsNode().boundsInRoot.top)
        compose.onNodeWithText("Чужой").assertDoesNotExist()
        compose.onNodeWithText("Первый").performClick()
        compose.waitForText("Вася")
        // "?" stands for a tournament where nobody has claimed the referee role.
        compose.onNodeWithText("Судья: ?").assertIsDisplayed()
    }

    @Test
    fun rulesShowFromTheServerThenFromTheCache() {
        compose.onNodeWithText("Правила").performClick()
        compose.waitForText("Снукер")
        compose.onNodeWithText("Снукер").performClick()
        compose.waitForText("Пятнадцать красных")
        compose.onNodeWithText("Назад").performClick()
        compose.waitForText("Русская пирамида")
        // After this point the rules list and text can only come from the app's cache, which the
        // notices confirm.
        stub.server.stop()
        compose.onNodeWithText("Назад").performClick()
        compose.onNodeWithText("Правила").performClick()
        compose.waitForText("показан сохранённый список")
        compose.waitForText("Снукер")
        compose.onNodeWithText("Снукер").performClick()
        compose.waitForText("показан сохранённый текст")
        compose.onNodeWithText("Пятнадцать красных", substring = true).assertExists()
    }
}
