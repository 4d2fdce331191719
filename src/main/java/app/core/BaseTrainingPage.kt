package app.core

/** The training pages' base under the names its pages use. */
typealias BaseTrainingPage<V, P, T, VB> = BaseAdapterTrainingViewHolder<V, P, T, VB>

typealias BasePresenterView<V, P, T, VB> = BaseAdapterTrainingViewHolder<V, P, T, VB>
