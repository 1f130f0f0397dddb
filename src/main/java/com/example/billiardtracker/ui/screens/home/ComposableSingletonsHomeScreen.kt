/*
 * Keeps home screen labels and an add icon as composable lambdas, each built once and shared by
 * every use.
 */
package com.example.billiardtracker.ui.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHomeScreen {
  val title: @Composable () -> Unit = {
    Text("Мои турниры")
  }

  /**
   * The RowScope receiver fits these labels to row-scoped slots such as a Button's content.
   */
  val clubsLabel: @Composable RowScope.() -> Unit = {
    Text("+ Клуб")
  }

  val rulesLabel: @Composable RowScope.() -> Unit = {
    Text("Правила")
  }

  val signInLabel: @Composable RowScope.() -> Unit = {
    Text("⚙")
  }

  val newTournamentLabel: @Composable () -> Unit = {
    Text("Новый турнир")
  }

  /**
   * A null description gives the icon no accessibility label.
   */
  val newTournamentIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Add, null)
  }
}
