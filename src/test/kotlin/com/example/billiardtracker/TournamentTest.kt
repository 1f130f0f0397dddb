/*
 * End-to-end tests of a tournament between Анна and Борис at 10 000 kopecks a ball. The
 * `RuleChain` order matters: `TestName` must be known before `setup` picks whose session to save,
 * and the server must run before `setup` calls it. The tournament must also exist before the
 * activity starts. In `refereeJob`, Анна drives the referee flow through the UI. In
 * `watcherSeesRefereeShotsAndPays`, Анна acts through the API while the app, signed in as Борис,
 * follows through its refresh loop and pays.
 */
package com.example.billiardtracker

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.data.remote.dto.AddShotBody
import com.example.billiardtracker.data.remote.dto.CreateTournamentBody
import com.example.billiardtracker.data.remote.dto.FinishGameBody
import com.example.billiardtracker.data.remote.dto.NewParticipantDto
import com.example.billiardtracker.data.remote.dto.TournamentDetailDto
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import stubs.Donation

/** Анна (+79990000001) and Борис (+79990000002) play at 100 roubles a ball. */
@RunWith(AndroidJUnit4::class)
class TournamentTest {
    /**
     * Outermost, so the method name is set before `setup` reads it.
     */
    private val name = TestName()
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var anna: ApiService
    private lateinit var tournament: TournamentDetailDto

    /** The app is Анна's in refereeJob, Борис's otherwise; the tournament exists before it starts. */
    private val setup = object : org.junit.rules.ExternalResource() {
        override fun before() = runBlocking {
            // Saved as the app's own session, so the activity opens as this user.
            stub.signIn(if (name.methodName == "refereeJob") "+79990000001" else "+79990000002", save = true)
            anna = stub.apiAs("+79990000001")
            val players = listOf(NewParticipantDto("Анна", "+79990000001"), NewParticipantDto("Борис", "+79990000002"))
            // 10 000 kopecks is 100 roubles a ball.
            tournament = anna.createTournament(CreateTournamentBody("RUSSIAN_PYRAMID", "Финал", 10_000, players)).body()!!
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(name).around(stub).around(setup).around(compose)

    /** Taps a button and waits for the score it brings, as the referee would before the next tap. */
    private fun tap(button: String, index: Int, shows: String) {
        compose.onAllNodesWithText(button)[index].performClick()
        compose.waitForText(shows)
    }

    @Test
    fun refereeJob() {
        compose.waitForText("Финал")
        compose.onNodeWithText("Финал").performClick()
        compose.waitForText("Судья")
        compose.onNodeWithText("Судья").performClick()
        compose.waitForText("Начать")
        compose.onNodeWithText("Начать").performClick()
        compose.waitForText("Завершить партию")
        // Анна pots three times, waiting for 1, 2 and 3 in turn.
        listOf("1", "2", "3").forEach { tap("Забил", 0, shows = it) }
        tap("Забил", 1, shows = "1")
        tap("Фол", 1, shows = "0")
        // Undo removes Борис's foul, so his score goes from 0 back to 1.
        tap("Отменить удар", 0, shows = "1")
        compose.onNodeWithText("Завершить партию").performClick()
        compose.waitForText("Расчёт")
        // Finishing with 3 against 1 should name Анна, the single top scorer, as winner.
        val game = runBlocking { anna.getTournament(tournament.tournament.id).body()!!.games.single() }
        assertEquals(tournament.participants[0].id, game.winnerParticipantId)
        compose.onNodeWithText("Расчёт").performClick()
        // (3 − 1) balls × 10 000 kopecks = 20 000 kopecks = 200 ₽.
        compose.onNodeWithText("Борис → Анна: 200 ₽").assertExists()
        // The app user here is the one paid, so there is no send button.
        compose.onNodeWithText("Отправить").assertDoesNotExist()
    }

    @Test
    fun watcherSeesRefereeShotsAndPays() {
        val (annaId, borisId) = tournament.participants.map { it.id }
        // Анна holds the referee role before Борис tries, so his claim is refused.
        runBlocking { anna.claimReferee(tournament.tournament.id) }
        compose.waitForText("Финал")
        compose.onNodeWithText("Финал").performClick()
        compose.waitForText("Судья: Анна")
        compose.onNodeWithText("Судья").performClick()
        compose.waitForText("Судья уже назначен")
        val gameId = runBlocking {
            val game = anna.startGame(tournament.tournament.id).body()!!
            repeat(3) { anna.addShot(game.id, AddShotBody(annaId, "pot", 1)) }
            anna.addShot(game.id, AddShotBody(borisId, "pot", 1))
            anna.addShot(game.id, AddShotBody(borisId, "foul", -1))
            game.id
        }
        // Advances the main looper by the view model's 3-second refresh pause, so the next refresh
        // runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Exactly one "3" and one "0" means Анна has 3 and Борис 0 after his foul.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("3").fetchSemanticsNodes().size == 1 && compose.onAllNodesWithText("0").fetchSemanticsNodes().size == 1 }
        runBlocking { anna.undoLastShot(gameId); anna.finishGame(gameId, FinishGameBody(annaId)) }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // After the undo Борис has 1, and the finished game brings the settlement button.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Расчёт").fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText("1").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithText("Расчёт").performClick()
        compose.onNodeWithText("Борис → Анна: 200 ₽").assertExists()
        compose.onNodeWithText("Отправить").performClick()
        compose.waitForText("отправлено")
        // The payment is recorded from Борис's user to Анна's for 20 000 kopecks. Signing in with
        // Борис's phone again returns the same user id.
        assertEquals(listOf(Donation(gameId, stub.signIn("+79990000002").userId, tournament.participants[0].userId, 20_000)), stub.server.donations)
    }
}
