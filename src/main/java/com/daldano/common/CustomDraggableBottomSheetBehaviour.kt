package com.daldano.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomDraggableBottomSheetBehaviour<V : View> : BottomSheetBehavior<V> {

    // Attr to view, that can be dragged
    var touchTarget: View? = null

    constructor() : super()

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val target = touchTarget
        if (target != null) {
            // Only when touchTarget is set, the sheet is draggable exactly when the event point,
            // truncated to whole pixels, lies inside touchTarget; this happens before super.
            isDraggable = parent.isPointInChildBounds(target, event.x.toInt(), event.y.toInt())
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
