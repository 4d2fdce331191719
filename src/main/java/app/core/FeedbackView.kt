package app.core

/**
 * View of the feedback screen (FeedBackFragment).
 */
interface FeedbackView : EmptyMarker {
    /** Sends the user to rate the app in the store. */
    fun openAppRating()

    /** Hides the form once the feedback was sent, then shows the thank-you state. */
    fun hideElements()
}
