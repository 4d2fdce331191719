/*
 * Exposes the choose-words tutorial's state, fixed at creation to the A/B group the use case
 * returns, and a navigation event that the close button sets to Dismissed for the view to act on.
 */
package com.daldano.presentation.choose_words_new.choose_words_tutorial_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AbGroupUseCase
import app.core.AbTestGroup
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/** The tutorial shows the pictures and wording of the install's A/B group. */
data class ChooseWordsTutorialState(val abGroup: AbTestGroup) {
    sealed class NavigationEvent {
        object Dismissed : NavigationEvent()
    }
}

@HiltViewModel
class ChooseWordsTutorialViewModel @Inject constructor(abGroupUseCase: AbGroupUseCase) : ViewModel() {
    /**
     * The group is read once, when the ViewModel is built; the state never changes afterwards,
     * since it is held only as read-only LiveData.
     */
    val state: LiveData<ChooseWordsTutorialState> = MutableLiveData(ChooseWordsTutorialState(abGroupUseCase.getAbGroup()))
    private val mutableNavigation = MutableLiveData<ChooseWordsTutorialState.NavigationEvent>()
    val navigation: LiveData<ChooseWordsTutorialState.NavigationEvent> = mutableNavigation

    fun onCloseClicked() {
        mutableNavigation.value = ChooseWordsTutorialState.NavigationEvent.Dismissed
    }

    /** The tutorial keeps nothing once it is gone. */
    fun onDismissed() = Unit
}
