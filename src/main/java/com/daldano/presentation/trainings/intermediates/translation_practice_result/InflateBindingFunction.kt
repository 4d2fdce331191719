package com.daldano.presentation.trainings.intermediates.translation_practice_result

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.FragmentTranslationPracticeResultBinding

/**
 * Wraps the binding's static inflate(inflater, parent, attachToParent) as a three-argument
 * function for MvpFragment.
 */
object InflateBindingFunction :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentTranslationPracticeResultBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentTranslationPracticeResultBinding {
        return FragmentTranslationPracticeResultBinding.inflate(p1, p2, p3)
    }
}
