package com.example.billiardtracker.ui.screens.pick

/** Texts of the participant steps, the same as ComposableSingletonsPickParticipantsScreen shows. */
object Strings {
    const val STEP_PICK_TITLE = "Участники"
    const val NAV_BACK = "Назад"
    const val NAV_NEXT = "Далее"
    const val GUEST_NAME_LABEL = "Имя"
    const val GUEST_PHONE_LABEL = "Телефон (необязательно)"
    const val GUEST_ADD_BUTTON = "Добавить гостя"
    const val PICK_PERMISSION_DENIED_HINT = "Доступ к контактам не выдан. Добавьте гостей вручную ↑"
    const val PICK_LOOKING_FOR = "Загрузка контактов…"
}
