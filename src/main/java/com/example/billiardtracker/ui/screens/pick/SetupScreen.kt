package com.example.billiardtracker.ui.screens.pick

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.billiardtracker.domain.rules.GameType

/** The first step of a new tournament: game type, title and money per ball. */
@Composable
fun SetupScreen(viewModel: PickParticipantsViewModel, onBack: () -> Unit, onNext: () -> Unit) {
    val state by viewModel.ui.collectAsStateWithLifecycle()
    val moneyValid = state.moneyPerBallRub.isBlank() || state.moneyPerBallKop != null
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Новый турнир") },
                navigationIcon = { TextButton(onClick = onBack) { Text(Strings.NAV_BACK) } },
                actions = { Button(onClick = onNext, enabled = moneyValid) { Text(Strings.NAV_NEXT) } },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            GameType.entries.forEach { type ->
                Row(
                    modifier = Modifier.fillMaxWidth().selectable(state.gameType == type) {
                        viewModel.onSetup(type, state.title, state.moneyPerBallRub)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = state.gameType == type, onClick = null)
                    Text(type.displayName, modifier = Modifier.padding(start = 8.dp))
                }
            }
            OutlinedTextField(
                value = state.title,
                onValueChange = { viewModel.onSetup(state.gameType, it, state.moneyPerBallRub) },
                label = { Text("Название (необязательно)") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            OutlinedTextField(
                value = state.moneyPerBallRub,
                onValueChange = { viewModel.onSetup(state.gameType, state.title, it) },
                label = { Text("Рублей за шар (необязательно)") },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                isError = !moneyValid,
                singleLine = true,
            )
        }
    }
}
