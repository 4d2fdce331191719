/*
 * Presenter for PaywallTopicsView that has no members of its own, so all its behavior comes from
 * BasePresenter2.
 */
package app.core

class PaywallTopicsAdapter : BasePresenter2<PaywallTopicsView>()
