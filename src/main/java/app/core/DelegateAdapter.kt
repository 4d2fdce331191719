package app.core

/** A [BaseAdapter] of one kind of row: add its delegate (view type 0) and set the items. */
open class DelegateAdapter : BaseAdapter<Any>()
