/*
 * Wires the app together and runs its navigation. onCreate builds one Room database, one Session
 * over private preferences, one Retrofit ApiService and three repositories, then hands them to
 * Compose screens. Navigation is a state list used as a back stack: each push or pop recomposes,
 * and only the last entry decides what is drawn. Finishing the participant pick trims the stack
 * back to Home and pushes the new tournament, so back from it returns Home. By then the pick view
 * model must hold the created tournament id, or the !! throws.
 */
package com.example.billiardtracker

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.room.Room
import com.example.billiardtracker.data.local.AppDatabase
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.data.remote.Session
import com.example.billiardtracker.data.repo.ClubRepository
import com.example.billiardtracker.data.repo.RuleRepository
import com.example.billiardtracker.data.repo.TournamentRepository
import com.example.billiardtracker.ui.screens.clubs.ClubsScreen
import com.example.billiardtracker.ui.screens.home.HomeScreen
import com.example.billiardtracker.ui.screens.home.HomeViewModel
import com.example.billiardtracker.ui.screens.pick.PickParticipantsScreen
import com.example.billiardtracker.ui.screens.pick.PickParticipantsViewModel
import com.example.billiardtracker.ui.screens.pick.SetupScreen
import com.example.billiardtracker.ui.screens.rules.RuleDetailScreen
import com.example.billiardtracker.ui.screens.rules.RulesListScreen
import com.example.billiardtracker.ui.screens.signin.SignInScreen
import com.example.billiardtracker.ui.screens.tournament.TournamentScreen
import com.example.billiardtracker.ui.screens.tournament.TournamentViewModel

/** The app's screens; a screen that has a view model carries it, so it lives as long as its place in the stack. */
private sealed interface Screen {
    data object Home : Screen
    data object SignIn : Screen
    data object Rules : Screen
    data class Rule(val slug: String) : Screen
    data object Clubs : Screen
    /**
     * Setup and Pick are handed the same view model instance, so choices made in Setup are still
     * there in Pick. As plain classes they compare by identity.
     */
    class Setup(val vm: PickParticipantsViewModel) : Screen
    class Pick(val vm: PickParticipantsViewModel) : Screen
    class Tournament(val vm: TournamentViewModel) : Screen
}

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Everything built in onCreate is rebuilt when the activity is created again, and the
        // remembered stack then starts over from Home.
        val db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "billiard.db").build()
        val session = Session(getSharedPreferences("session", MODE_PRIVATE))
        // The system property is used when it is set; otherwise the built-in default applies.
        // Retrofit needs the base URL to end with a slash.
        val api = ApiService.create(System.getProperty("billiard.api.url") ?: "http://localhost:8080/", session)
        val tournaments = TournamentRepository(api, db)
        val rules = RuleRepository(api, db.ruleDao())
        val clubs = ClubRepository(api, db.clubDao())
        // It is built outside the composition, so one HomeViewModel serves every visit to Home.
        val home = HomeViewModel(tournaments)

        setContent {
            MaterialTheme {
                // The stack starts as [Home], or as [Home, SignIn] when no token is saved. A
                // signed-out user sees sign-in first, and backing out of it lands on Home.
                val stack = remember { mutableStateListOf<Screen>(Screen.Home).apply { if (session.token == null) add(Screen.SignIn) } }
                // Pops the top entry. Callers must leave at least one entry, because stack.last()
                // throws on an empty list.
                val back: () -> Unit = { stack.removeAt(stack.lastIndex) }
                fun open(id: Long) = stack.add(Screen.Tournament(TournamentViewModel(id, tournaments, session.userId)))
                // Back handling is enabled only above Home; with Home alone, the system's default
                // back handling applies.
                BackHandler(enabled = stack.size > 1, onBack = back)
                when (val screen = stack.last()) {
                    Screen.Home -> HomeScreen(
                        viewModel = home,
                        onOpenTournament = { open(it) },
                        onClubs = { stack.add(Screen.Clubs) },
                        onRules = { stack.add(Screen.Rules) },
                        onSignIn = { stack.add(Screen.SignIn) },
                        onNewTournament = { stack.add(Screen.Setup(PickParticipantsViewModel(tournaments))) },
                    )
                    // Pops SignIn, then reloads Home's tournaments for the user who just signed
                    // in.
                    Screen.SignIn -> SignInScreen(api, session, onSignedIn = { back(); home.refresh() })
                    Screen.Rules -> RulesListScreen(rules, onOpen = { stack.add(Screen.Rule(it)) }, onBack = back)
                    is Screen.Rule -> RuleDetailScreen(rules, screen.slug, onBack = back)
                    Screen.Clubs -> ClubsScreen(clubs, onBack = back)
                    is Screen.Setup -> SetupScreen(screen.vm, onBack = back, onNext = { stack.add(Screen.Pick(screen.vm)) })
                    is Screen.Pick -> PickParticipantsScreen(screen.vm, onBack = back, onNext = {
                        stack.removeRange(1, stack.size)
                        open(screen.vm.ui.value.createdTournamentId!!)
                    })
                    is Screen.Tournament -> TournamentScreen(screen.vm, onBack = back)
                }
            }
        }
    }
}
