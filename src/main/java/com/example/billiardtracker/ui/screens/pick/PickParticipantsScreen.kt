/*
 * Shows a Compose screen where the user picks game participants from phone contacts and adds
 * guests typed in by hand. On first composition it checks READ_CONTACTS, then either hands a
 * ContactsReader to the view model at once or asks for the permission and routes the answer to
 * onPermissionGranted or onPermissionDenied. The screen draws everything from the view model's ui
 * state flow and sends each edit, toggle and add back through view model calls, holding no state
 * of its own. The Next button passes onNext to commit, so moving forward goes through the view
 * model.
 */
package com.example.billiardtracker.ui.screens.pick

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.billiardtracker.data.contacts.ContactsReader

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickParticipantsScreen(
    viewModel: PickParticipantsViewModel,
    onBack: () -> Unit,
    onNext: () -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state value
    // recomposes the screen.
    val state by viewModel.ui.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The launcher has to be registered during composition, so it is created here, before the
    // effect below can launch it.
    val permLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            // A fresh ContactsReader is built on the current context's content resolver each time
            // access is granted.
            viewModel.onPermissionGranted(ContactsReader(context.contentResolver))
        } else {
            viewModel.onPermissionDenied()
        }
    }

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition, so contacts are loaded or permission is asked once per visit.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.onPermissionGranted(ContactsReader(context.contentResolver))
        } else {
            // The user's answer comes back through the launcher callback above, not here.
            permLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.STEP_PICK_TITLE) },
                navigationIcon = {
                    TextButton(onClick = onBack) { Text(Strings.NAV_BACK) }
                },
                actions = {
                    Button(
                        onClick = { viewModel.commit(onNext) },
                        enabled = state.selected.isNotEmpty() || state.guests.isNotEmpty(),
                    ) { Text(Strings.NAV_NEXT) }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text("Гости (без контакта в телефоне)", style = MaterialTheme.typography.titleSmall)
                        // Both fields are controlled by the view model's drafts: a keystroke only
                        // appears once onGuestNameChanged or onGuestPhoneChanged has updated the
                        // state.
                        OutlinedTextField(
                            value = state.guestNameDraft,
                            onValueChange = { viewModel.onGuestNameChanged(it) },
                            label = { Text(Strings.GUEST_NAME_LABEL) },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                        )
                        OutlinedTextField(
                            value = state.guestPhoneDraft,
                            onValueChange = { viewModel.onGuestPhoneChanged(it) },
                            label = { Text(Strings.GUEST_PHONE_LABEL) },
                            modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            singleLine = true,
                        )
                        Button(
                            onClick = { viewModel.onAddGuest() },
                            modifier = Modifier.padding(top = 8.dp),
                        ) { Text(Strings.GUEST_ADD_BUTTON) }

                        // Guests are listed under the form, e.g. a guest with phone 123 shows as
                        // "• Name (123)", while one with a null phone shows as "• Name".
                        state.guests.forEach { g ->
                            val phone = g.phone
                            val suffix = if (phone != null) " ($phone)" else ""
                            Text(
                                "• " + g.displayName + suffix,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }

            // The error text gets its own list item and appears only when the state holds a
            // non-null error.
            state.error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }

            // The denied hint is checked first, so it wins over the loading text and the contact
            // list whatever contactsLoaded says.
            if (state.permissionDenied) {
                item { Text(Strings.PICK_PERMISSION_DENIED_HINT, style = MaterialTheme.typography.bodyMedium) }
            } else if (!state.contactsLoaded) {
                item { Text(Strings.PICK_LOOKING_FOR, style = MaterialTheme.typography.bodyMedium) }
            } else {
                itemsIndexed(state.contacts) { _, contact ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag(contact.displayName)
                            .clickable(onClick = { viewModel.toggle(contact) })
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = contact.id in state.selected,
                            onCheckedChange = { viewModel.toggle(contact) },
                        )
                        Column(modifier = Modifier.padding(start = 8.dp)) {
                            Text(contact.displayName, style = MaterialTheme.typography.bodyLarge)
                            // The phone line is left out for contacts with no numbers, and several
                            // numbers are joined with ", ".
                            if (contact.phones.isNotEmpty()) {
                                Text(contact.phones.joinToString(", "), style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                }
            }
        }
    }
}
