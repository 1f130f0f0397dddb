/*
 * Two checks. A session saved before launch opens straight on the home screen. Games and clubs
 * written through Room's DAOs come back unchanged after the database file is closed and reopened.
 */
package com.example.billiardtracker

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.billiardtracker.data.local.AppDatabase
import com.example.billiardtracker.data.local.entity.ClubEntity
import com.example.billiardtracker.data.local.entity.GameEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    private val stub = StubRule("+79990000001")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun startsOnHomeForSavedSession() {
        compose.onNodeWithText("Мои турниры").assertExists()
        // `useUnmergedTree` finds the text even where its node is merged into a parent, such as a
        // clickable one.
        compose.onNodeWithText("Новый турнир", useUnmergedTree = true).assertExists()
    }

    @Test
    fun gamesAndClubsRoundTripThroughTheDatabase() = runBlocking {
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "round-trip.db").build()
        // The second argument is the tournament id: the copy below moves a game to tournament 4,
        // and only the original is expected back for tournament 3.
        val game = GameEntity(7, 3, 1, "finished", 100, 200, null, 300)
        val club = ClubEntity(5, "Пирамида", null, 55.75, 37.61, "Москва", true, 9, 400)
        // The extra game in tournament 4 checks that `observeByTournament` filters rather than
        // returning every row.
        db.gameDao().upsertAll(listOf(game, game.copy(id = 8, tournamentId = 4)))
        db.clubDao().upsertAll(listOf(club))
        // Closing and rebuilding under the same file name makes the reads go through the stored
        // file rather than the open instance.
        db.close()
        val reopened = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "round-trip.db").build()
        assertEquals(listOf(game), reopened.gameDao().observeByTournament(3).first())
        assertEquals(listOf(club), reopened.clubDao().observeAll().first())
        reopened.close()
    }
}
