/*
 * Holds fixed Russian-language text composables for the participant-picking screen; each is stored
 * once as a value, so every read returns the same lambda instance.
 */
package com.example.billiardtracker.ui.screens.pick

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by PickParticipantsScreen.
internal object ComposableSingletonsPickParticipantsScreen {
  internal val title: @Composable () -> Unit = {
    Text("Участники")
  }

  /**
   * The RowScope receiver means it fits row-content slots such as a Material3 Button's content; it
   * shows "Back".
   */
  internal val backLabel: @Composable RowScope.() -> Unit = {
    Text("Назад")
  }

  internal val nextLabel: @Composable RowScope.() -> Unit = {
    Text("Далее")
  }

  internal val guestNameLabel: @Composable () -> Unit = {
    Text("Имя")
  }

  /**
   * Label "Phone (optional)"; nothing here enforces the optional part.
   */
  internal val guestPhoneLabel: @Composable () -> Unit = {
    Text("Телефон (необязательно)")
  }

  internal val addGuestLabel: @Composable RowScope.() -> Unit = {
    Text("Добавить гостя")
  }

  /**
   * The LazyItemScope receiver limits this to lazy-list item content; error-colored text says
   * contacts access was not granted and guests should be added manually above.
   */
  internal val permissionDeniedHint: @Composable LazyItemScope.() -> Unit = {
    Text(
      "Доступ к контактам не выдан. Добавьте гостей вручную ↑",
      modifier = Modifier.padding(vertical = 8.dp),
      color = MaterialTheme.colorScheme.error
    )
  }

  /**
   * List-item text "Loading contacts…".
   */
  internal val loadingContacts: @Composable LazyItemScope.() -> Unit = {
    Text("Загрузка контактов…")
  }
}
