package app.core

/** The A/B test group of this install; GroupA is the control group. Stored by its name. */
enum class AbTestGroup { GroupA, GroupB }
