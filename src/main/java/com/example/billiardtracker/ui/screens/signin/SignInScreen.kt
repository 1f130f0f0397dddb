package com.example.billiardtracker.ui.screens.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.billiardtracker.data.remote.ApiException
import com.example.billiardtracker.data.remote.ApiService
import com.example.billiardtracker.data.remote.Session
import com.example.billiardtracker.data.remote.apiCall
import com.example.billiardtracker.data.remote.dto.RequestCodeBody
import com.example.billiardtracker.data.remote.dto.VerifyCodeBody
import kotlinx.coroutines.launch

/** Sign-in by phone: the server sends a code, and the code gives a session. */
@Composable
fun SignInScreen(api: ApiService, session: Session, onSignedIn: () -> Unit) {
    val scope = rememberCoroutineScope()
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }

    fun failure(e: Throwable): String {
        val retryAfterMs = (e as? ApiException)?.response?.retryAfterMs
        return if (retryAfterMs != null) "Повторите через ${(retryAfterMs + 999) / 1000} с" else e.message ?: "Ошибка"
    }

    Scaffold(topBar = { TopAppBar(title = { Text("Вход") }) }) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                label = { Text("Телефон") },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
            )
            Button(onClick = {
                if (phone.isBlank()) {
                    message = "Введите номер телефона"
                    return@Button
                }
                scope.launch {
                    apiCall { api.requestCode(RequestCodeBody(phone.trim())) }
                        .onSuccess { r -> r.debugCode?.let { code = it }; message = "Код отправлен" }
                        .onFailure { message = failure(it) }
                }
            }) { Text("Получить код") }
            OutlinedTextField(
                value = code,
                onValueChange = { code = it },
                label = { Text("Код") },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
            Button(onClick = {
                scope.launch {
                    apiCall { api.verifyCode(VerifyCodeBody(phone.trim(), code.trim())) }
                        .onSuccess { session.save(it); onSignedIn() }
                        .onFailure { message = failure(it) }
                }
            }) { Text("Войти") }
            message?.let { Text(it) }
        }
    }
}
