package app.core

import javax.inject.Inject

/** The dialog telling that the cashback reward is over; it only needs to be closed. */
interface RewardEndView : EmptyMarker

class RewardEndPresenter @Inject constructor() : BasePresenter2<RewardEndView>()
