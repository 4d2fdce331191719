/*
 * Shows the summary screen after topics are learned. On view creation it passes the problem-word
 * count and topic ids from its nav arguments to the presenter. The presenter later calls
 * showLearnedTopics, which sets a pluralised title, an optional subtitle and one of four tile
 * layouts chosen by topic count, with each tile sliding in. The Next button only notifies the
 * presenter, which then calls one of the two navigate methods. createPresenter reads the lateinit
 * provider, so it must not run before injection has filled it.
 */
package com.daldano.presentation.trainings.topics_learned

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.BaseFragment
import app.core.PresenterProvider
import app.core.AnimatorFactory
import app.core.SlideTransition
import app.core.TopicsLearnedFragmentArgs
import com.daldano.databinding.ViewTopicsLearnedFourBinding
import com.daldano.databinding.ViewTopicsLearnedOneBinding
import com.daldano.databinding.ViewTopicsLearnedThreeBinding
import com.daldano.databinding.ViewTopicsLearnedTwoBinding
import com.daldano.databinding.ViewTrainingsTopicsLearnedBinding
import androidx.navigation.fragment.findNavController
import app.core.getDrawableByName
import androidx.navigation.fragment.navArgs
import app.core.navigateSafe
import app.core.setDebouncedClickListener
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.daldano.presentation.trainings.topics_learned.TopicsLearnedPresenter.TopicLearnedInfo
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class TopicsLearnedFragment :
    Hilt_TopicsLearnedFragment<ViewTrainingsTopicsLearnedBinding, TopicsLearnedView, TopicsLearnedPresenter>(
        ViewTrainingsTopicsLearnedBinding::inflate
    ),
    TopicsLearnedView {

    @Inject
    lateinit var topicsLearnedPresenter: PresenterProvider<TopicsLearnedPresenter>
    var backAllowed: Boolean = true
    /**
     * Read through the navArgs delegate from this fragment's arguments the first time it is used.
     */
    val args: TopicsLearnedFragmentArgs by navArgs()

    override fun createPresenter() = topicsLearnedPresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Only the presenter is told here. The choice of destination happens there after an
            // asynchronous repository read.
            nextButton.setDebouncedClickListener { presenter.onNextClick() }
        }
        // Loading starts again on every view creation, so a recreated view gets its tiles built
        // again.
        presenter.loadLearnedTopics(args.problemWordsCount, args.topicIds.toList())
    }

    override fun navigateToTraining() {
        findNavController().navigateSafe(TopicsLearnedDirections.actionToTraining())
    }

    override fun navigateToTrainingProgress() {
        // The progress type is always LEARN_NEW_WORDS. The start place and selected topic are
        // passed through unchanged from this screen's own arguments.
        findNavController().navigateSafe(
            TopicsLearnedDirections.actionToTrainingProgress(
                args.placeStartedFrom,
                TrainingProgressType.LEARN_NEW_WORDS,
                args.selectedTopicId
            )
        )
    }

    override fun showLearnedTopics(problemWordsCount: Int, topics: List<TopicLearnedInfo>) {
        with(binding) {
            // Both the quantity and the format argument are topics.size. The title therefore
            // counts the tiles shown, which the presenter caps at four, not the number of ids
            // passed in.
            titleTextView.text = resources.getQuantityString(
                R.plurals.well_done_words_learned,
                topics.size,
                topics.size
            )
            // When the count is zero or negative, the subtitle text and visibility are left as the
            // layout defines them.
            if (problemWordsCount > 0) {
                subTitleTextView.text = resources.getQuantityString(
                    R.plurals.found_difficult_words,
                    problemWordsCount,
                    problemWordsCount
                )
                subTitleTextView.visibility = View.VISIBLE
            }
            showTopics(topics)
        }
    }

    fun showTopics(topics: List<TopicLearnedInfo>) {
        val layoutInflater = LayoutInflater.from(requireContext())
        // The layout is chosen by list size and attached straight into topicsContainer. The
        // container is not cleared first, so every call adds another layout.
        when (topics.size) {
            1 -> {
                ViewTopicsLearnedOneBinding.inflate(
                    layoutInflater,
                    binding.topicsContainer,
                    true
                ).apply {
                    bindTopic(
                        topic1ImageView,
                        topicContainer,
                        topic1TextView,
                        topics.first()
                    )
                }
            }
            2 -> {
                ViewTopicsLearnedTwoBinding.inflate(
                    layoutInflater,
                    binding.topicsContainer,
                    true
                ).apply {
                    bindTopic(
                        topic1ImageView,
                        topic1Container,
                        topic1TextView,
                        topics.first()
                    )
                    // With exactly two topics, last() is the same element as topics[1].
                    bindTopic(
                        topic2ImageView,
                        topic2Container,
                        topic2TextView,
                        topics.last()
                    )
                }
            }
            3 -> {
                ViewTopicsLearnedThreeBinding.inflate(
                    layoutInflater,
                    binding.topicsContainer,
                    true
                ).apply {
                    bindTopic(
                        topic1ImageView,
                        topic1Container,
                        topic1TextView,
                        topics.first()
                    )
                    bindTopic(
                        topic2ImageView,
                        topic2Container,
                        topic2TextView,
                        topics[1]
                    )
                    bindTopic(
                        topic3ImageView,
                        topic3Container,
                        topic3TextView,
                        topics.last()
                    )
                }
            }
            4 -> {
                ViewTopicsLearnedFourBinding.inflate(
                    layoutInflater,
                    binding.topicsContainer,
                    true
                ).apply {
                    bindTopic(
                        topic1ImageView,
                        topic1Container,
                        topic1TextView,
                        topics.first()
                    )
                    bindTopic(
                        topic2ImageView,
                        topic2Container,
                        topic2TextView,
                        topics[1]
                    )
                    bindTopic(
                        topic3ImageView,
                        topic3Container,
                        topic3TextView,
                        topics[2]
                    )
                    // With four topics, last() is topics[3], which fills the fourth slot.
                    bindTopic(
                        topic4ImageView,
                        topic4Container,
                        topic4TextView,
                        topics.last()
                    )
                }
            }
            else -> {
                // An empty list throws IllegalStateException here. That happens, for example, when
                // none of the ids match a topic. The presenter's take(4) keeps larger counts from
                // reaching this branch.
                error("different topics count should be in 1..4 range. your value is ${topics.size}")
            }
        }
    }

    fun bindTopic(
        imageView: ImageView,
        backgroundView: View,
        textView: TextView,
        topicLearnedInfo: TopicLearnedInfo
    ) {
        // The drawable name is built from the topic id. For example, id 12 looks up "ic_topic12".
        imageView.setImageDrawable(
            resources.getDrawableByName("ic_topic${topicLearnedInfo.id}")
        )
        textView.text = topicLearnedInfo.name
        // The image and its background container each get their own slide animation, started at
        // the same moment.
        slideInView(imageView)
        slideInView(backgroundView)
    }

    fun slideInView(view: View) {
        // Each view starts offset to the right by the defaultMarginTriple dimension in pixels and
        // slides in to its laid-out position (toX 0).
        AnimatorFactory.createAnimator(
            SlideTransition(
                fromX = resources.getDimensionPixelOffset(R.dimen.defaultMarginTriple).toFloat(),
                toX = 0f,
                direction = SlideTransition.Direction.IN
            ),
            view
        ).start()
    }

    companion object
}
