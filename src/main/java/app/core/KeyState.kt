package app.core

/** Where a constructor key's pop animation stands: not shown yet, shown, or pressed away. */
enum class KeyState {
    NotInited,
    Visible,
    Pressed,
}
