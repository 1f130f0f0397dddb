package com.example.billiardtracker.ui.screens.clubs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.billiardtracker.data.local.entity.ClubEntity
import com.example.billiardtracker.data.repo.ClubRepository
import kotlinx.coroutines.launch

/** A form that adds a club through the server, above the clubs kept in Room. */
@Composable
fun ClubsScreen(repo: ClubRepository, onBack: () -> Unit) {
    val clubs by repo.observeAll().collectAsStateWithLifecycle(emptyList())
    val scope = rememberCoroutineScope()
    val fields = listOf("Название", "Город", "Адрес", "Широта", "Долгота")
    val values = remember { fields.map { mutableStateOf("") } }
    var message by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { repo.refresh() }

    fun save() {
        val (name, city, address, lat, lon) = values.map { it.value.trim() }
        val latValue = lat.replace(',', '.').toDoubleOrNull()
        val lonValue = lon.replace(',', '.').toDoubleOrNull()
        message = when {
            name.isEmpty() -> "Введите название клуба"
            latValue == null || lonValue == null -> "Широта и долгота должны быть числами"
            else -> null
        }
        if (message != null) return
        scope.launch {
            repo.add(ClubEntity(0, name, address.ifEmpty { null }, latValue!!, lonValue!!, city.ifEmpty { null }, true, null))
                .onSuccess { values.forEach { it.value = "" }; message = "Клуб добавлен" }
                .onFailure { message = "Не удалось сохранить: ${it.message}" }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Клубы") },
                navigationIcon = { TextButton(onClick = onBack) { Text("Назад") } },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            item {
                fields.forEachIndexed { i, label ->
                    OutlinedTextField(
                        value = values[i].value,
                        onValueChange = { values[i].value = it },
                        label = { Text(label) },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = if (i >= 3) KeyboardType.Decimal else KeyboardType.Text),
                        singleLine = true,
                    )
                }
                message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Button(onClick = ::save, modifier = Modifier.padding(vertical = 8.dp)) { Text("Сохранить") }
            }
            items(clubs, key = { it.id }) { club ->
                Column(modifier = Modifier.padding(vertical = 8.dp)) {
                    Text(club.name, style = MaterialTheme.typography.titleMedium)
                    Text(listOfNotNull(club.city, club.address, "${club.lat}, ${club.lon}").joinToString(", "))
                }
            }
        }
    }
}
