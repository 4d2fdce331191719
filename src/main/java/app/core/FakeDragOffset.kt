package app.core

/** The last value of a pager's fake-drag animation (see setCurrentItemWithSpeed). */
class FakeDragOffset(var value: Int = 0)
