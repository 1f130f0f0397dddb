package com.example.billiardtracker.ui.screens.rules

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.example.billiardtracker.data.local.entity.RuleEntity
import com.example.billiardtracker.data.repo.RuleRepository

/** Shows the cached text at once, then the server's when it arrives. */
@Composable
fun RuleDetailScreen(repo: RuleRepository, slug: String, onBack: () -> Unit) {
    var rule by remember { mutableStateOf<RuleEntity?>(null) }
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(slug) {
        rule = repo.getBySlug(slug)
        failed = repo.refreshMarkdown(slug).isFailure
        rule = repo.getBySlug(slug)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(rule?.displayName.orEmpty()) },
                navigationIcon = {
                    TextButton(onClick = onBack, content = ComposableSingletonsRuleDetailScreen.backLabel)
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            if (failed) {
                Text(
                    if (rule?.markdown.isNullOrEmpty()) "Не удалось загрузить правила" else "Сервер недоступен, показан сохранённый текст",
                    color = MaterialTheme.colorScheme.error,
                )
            }
            Text(rule?.markdown.orEmpty())
        }
    }
}
