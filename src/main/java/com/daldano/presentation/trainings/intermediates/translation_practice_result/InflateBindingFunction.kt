package com.daldano.presentation.trainings.intermediates.translation_practice_result

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.internal.FunctionReferenceImpl as FunctionReference
import com.daldano.databinding.FragmentTranslationPracticeResultBinding

/**
 * Wraps the binding's static inflate(inflater, parent, attachToParent) as a three-argument
 * function for MvpFragment. The descriptor string must match that method's JVM signature exactly.
 */
object InflateBindingFunction :
    FunctionReference(
        3,
        FragmentTranslationPracticeResultBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/daldano/databinding/FragmentTranslationPracticeResultBinding;",
        0
    ),
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentTranslationPracticeResultBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentTranslationPracticeResultBinding {
        return FragmentTranslationPracticeResultBinding.inflate(p1, p2, p3)
    }
}
