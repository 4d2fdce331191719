/*
 * Inflates the inner settings binding. The fragment's base class receives it as a plain
 * three-argument function.
 */
package com.daldano.presentation.settings.language_level

import android.view.LayoutInflater
import android.view.ViewGroup
import com.daldano.databinding.FragmentSettingsInnerBinding

class LayoutInflaterBinder : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsInnerBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentSettingsInnerBinding.inflate(inflater, parent, attachToParent)

    companion object {
        // One shared instance serves every fragment, since the binder holds no state.
        val instance = LayoutInflaterBinder()
    }
}
