/*
 * UI tests of sign-in by phone code, starting with no saved session. The first test signs in and
 * checks that the home screen survives activity recreation. The second checks the messages for a
 * repeated code request and a wrong code, and that no token is stored.
 */
package com.example.billiardtracker

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SignInTest {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun signInOpensHomeAndSurvivesRecreate() {
        // Tapping before a phone is typed gives the empty-phone message.
        compose.onNodeWithText("Получить код").performClick()
        compose.onNodeWithText("Введите номер телефона").assertExists()
        compose.onNodeWithText("Телефон").performTextInput("+79990000001")
        compose.onNodeWithText("Получить код").performClick()
        compose.waitForText("Код отправлен")
        // No code is typed, so this passes only if the code field already holds the code that was
        // sent.
        compose.onNodeWithText("Войти").performClick()
        compose.waitForText("Мои турниры")
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Мои турниры").assertExists()
    }

    @Test
    fun tooSoonAndWrongCodeAreSaid() {
        compose.onNodeWithText("Телефон").performTextInput("+79990000002")
        compose.onNodeWithText("Получить код").performClick()
        compose.waitForText("Код отправлен")
        // A second request right after the first falls inside the 60-second cooldown.
        compose.onNodeWithText("Получить код").performClick()
        compose.waitForText("Повторите через 60 с")
        // Replacement overwrites whatever code the field may already hold.
        compose.onNodeWithText("Код").performTextReplacement("000000")
        compose.onNodeWithText("Войти").performClick()
        compose.waitForText("Неверный код")
        // A refused code leaves no token in the "session" preferences.
        assertNull(compose.activity.getSharedPreferences("session", 0).getString("token", null))
    }
}
