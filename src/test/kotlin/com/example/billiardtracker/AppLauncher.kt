package com.example.billiardtracker

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app here: the stand-in server on a free port, then MainActivity pointed at it. Prints
 * the first screen's tree and saves it as target/screenshots/start.png. Not a *Test, so `mvn test`
 * skips it: `mvn -q test -Dtest=AppLauncher` (-Dshot=PATH for another file).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun launch() {
        compose.waitForIdle()
        println(compose.onRoot().printToString())
        val out = compose.activity.window.decorView.saveScreenshot(System.getProperty("shot") ?: "target/screenshots/start.png")
        println("Screenshot saved: ${out.absolutePath}")
    }
}
