package com.example.billiardtracker.ui.screens.rules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.billiardtracker.data.repo.RuleRepository

@Composable
fun RulesListScreen(repo: RuleRepository, onOpen: (String) -> Unit, onBack: () -> Unit) {
    val rules by repo.observeAll().collectAsStateWithLifecycle(emptyList())
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { failed = repo.refreshList().isFailure }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsRulesListScreen.title,
                navigationIcon = {
                    TextButton(onClick = onBack, content = ComposableSingletonsRulesListScreen.backLabel)
                },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).fillMaxSize()) {
            if (failed) {
                item {
                    Text(
                        "Сервер недоступен, показан сохранённый список",
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
            items(rules, key = { it.slug }) { rule ->
                Text(
                    rule.displayName,
                    modifier = Modifier.fillMaxWidth().clickable { onOpen(rule.slug) }.padding(16.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
