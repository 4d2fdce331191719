/*
 * Progress screen variants, each paired with a fixed screen name string.
 */
package app.core

enum class ProgressScreenType(val screenName: String) {
    WITH_PROGRESS_DAYS("with_progress_days"),
    WITH_PROGRESS_MINUTES("with_progress_minutes"),
    NO_PROGRESS("no_progress"),
    OLD("trial_expired_simple")
}
