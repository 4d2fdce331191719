package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** The topic training screen's argument: the topic, -1 when none was given. */
data class TopicTrainingFragmentArgs(val selectedTopicId: Long = -1L) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TopicTrainingFragmentArgs(bundle.getLong("selectedTopicId", -1L))
    }
}
