/*
 * UI tests for the new-tournament wizard. `TwoContacts` is registered under the contacts authority
 * so the pick step has two fixed people to list. The first test grants READ_CONTACTS, picks one
 * contact and adds one guest, then checks the created tournament through the stub server's API as
 * Борис. The second test leaves the permission ungranted and answers the app's request with a
 * cancel, checking that guests can still be added.
 */
package com.example.billiardtracker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.billiardtracker.data.remote.dto.TournamentDetailDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The phone's address book: two contacts with their numbers. */
class TwoContacts : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns the same two rows whatever the URI, selection or order. `MatrixCursor.addRow` needs
     * exactly as many values as the projection has columns, and fills them by position (id, name,
     * number).
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply {
            addRow(arrayOf(1L, "Анна", "+7 999 000-00-01"))
            addRow(arrayOf(2L, "Борис", "+7 999 000-00-02"))
        }
    /**
     * This provider is read-only: inserts, deletes and updates change nothing and report no rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(AndroidJUnit4::class)
class NewTournamentTest {
    private val stub = StubRule("+79990000001")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun openPickStep() {
        // Registered before the wizard opens, so the pick step's contact query already reaches
        // `TwoContacts`.
        Robolectric.setupContentProvider(TwoContacts::class.java, ContactsContract.AUTHORITY)
        compose.onNodeWithText("Новый турнир", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Снукер").performClick()
        compose.onNodeWithText("Название (необязательно)").performTextInput("Пятница")
        // 50 roubles a ball, later expected on the server as 5000 kopecks.
        compose.onNodeWithText("Рублей за шар (необязательно)").performTextInput("50")
        compose.onNodeWithText("Далее").performClick()
    }

    @Test
    fun setupPickAndCreate() {
        // Granted before the wizard starts, so the pick step reads contacts without asking for
        // permission.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        openPickStep()
        // Борис's number on screen means the contact list has loaded.
        compose.waitForText("+7 999 000-00-02")
        // With no participant chosen yet, the wizard cannot go on.
        compose.onNodeWithText("Далее").assertIsNotEnabled()
        compose.onNodeWithText("Борис").performClick()
        compose.onNodeWithText("Имя").performTextInput("Вася")
        compose.onNodeWithText("Добавить гостя").performClick()
        compose.onNodeWithText("Далее").performClick()
        compose.waitForText("Счёт")
        compose.onNodeWithText("Вася").assertExists()
        compose.onNodeWithText("Борис").assertExists()
        compose.onNodeWithText("Пятница").assertExists()
        // Борис's phone, taken from the contact, made him a participant, so his own tournament
        // list holds exactly this one.
        val created: TournamentDetailDto = runBlocking { stub.apiAs("+79990000002").myTournaments().body()!!.single() }
        assertEquals(5000L, created.tournament.moneyPerBallKop)
        assertEquals("SNOOKER", created.tournament.gameType)
        // Борис came from the contacts with a phone and so has a user id; Вася was added as a
        // guest and has none.
        assertEquals(listOf("Борис" to true, "Вася" to false), created.participants.map { it.displayName to (it.userId != null) })
        compose.onNodeWithText("Назад").performClick()
        compose.onNodeWithText("Пятница").assertExists()
    }

    @Test
    fun deniedContactsLeaveGuests() {
        openPickStep()
        compose.waitForIdle()
        // The app, lacking the permission, started an activity for a result; the test takes that
        // request to answer it.
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        // The result is delivered on the UI thread; `RESULT_CANCELED` with no data plays a user
        // who denies access.
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null) }
        compose.onNodeWithText("Доступ к контактам не выдан", substring = true).assertExists()
        // Adding a guest with an empty name adds no one, so "Далее" stays disabled.
        compose.onNodeWithText("Добавить гостя").performClick()
        compose.onNodeWithText("Далее").assertIsNotEnabled()
        compose.onNodeWithText("Имя").performTextInput("Вася")
        compose.onNodeWithText("Добавить гостя").performClick()
        compose.onNodeWithText("• Вася").assertExists()
        compose.onNodeWithText("Далее").assertIsEnabled()
    }
}
