package com.example.billiardtracker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.data.remote.Session
import com.example.billiardtracker.data.remote.dto.RequestCodeBody
import com.example.billiardtracker.data.remote.dto.SessionDto
import com.example.billiardtracker.data.remote.dto.VerifyCodeBody
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import stubs.StubServer

/**
 * Starts the stand-in server and points the app at it; with a phone, that user is signed in
 * (through the server, into the app's saved session) before the activity starts.
 */
class StubRule(private val phone: String? = null) : ExternalResource() {
    val server = StubServer()

    override fun before() {
        server.start()
        System.setProperty("billiard.api.url", server.url)
        phone?.let { signIn(it, save = true) }
    }

    override fun after() = server.stop()

    /** Signs a user in through the server; save keeps the session as the app's own. */
    fun signIn(phone: String, save: Boolean = false): SessionDto = runBlocking {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("session", Context.MODE_PRIVATE)
        val api = ApiService.create(server.url, Session(prefs))
        val code = api.requestCode(RequestCodeBody(phone)).body()!!.debugCode!!
        api.verifyCode(VerifyCodeBody(phone, code)).body()!!.also { if (save) Session(prefs).save(it) }
    }

    /** The server's API as another user of the given phone, for what other phones do meanwhile. */
    fun apiAs(phone: String): ApiService {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(phone, Context.MODE_PRIVATE)
        return ApiService.create(server.url, Session(prefs).apply { save(signIn(phone)) })
    }
}

/** Draws a view into a PNG file (Robolectric NATIVE graphics). */
fun View.saveScreenshot(path: String): File {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val out = File(path).apply { parentFile?.mkdirs() }
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out
}

/** Waits for a text (or a part of one) that a server call brings on screen. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(20_000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
