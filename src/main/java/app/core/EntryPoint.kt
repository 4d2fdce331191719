/*
 * Lists the entry points, each carrying the raw string used to identify it.
 */
package app.core

enum class EntryPoint(val rawValue: String) {
  ContextChoose("context_choose"),
  JoinTournament("join_tournament")
}
