/*
 * A view that lets the user trace a letter over guide points stored as fractions of the view size.
 * setLetter must come before reset or any touch, because both read the first segment group.
 * Touches are scaled to fractions and checked only against the current group's points. Strokes
 * that stay on those points mark the points completed and are drawn as paths. Leaving the points
 * flags the stroke as a mistake and calls the listener. Once every group is marked, complete()
 * notifies the listener and fades the trace color to green.
 */
package com.daldano.presentation.trainings.common.viewpager.items.draw.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.core.LetterDataModel
import com.daldano.presentation.trainings.common.viewpager.items.draw.widget.DrawSegmentModel.XYpoint
import com.cleverapps.english.R
import kotlin.math.abs

  class TracingLetterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : View(context, attrs, defStyleAttr), View.OnTouchListener {

    companion object {
      /**
       * Pixel distance a move must reach on either axis before addPoint extends the curve; smaller
       * jitter is dropped.
       */
      private const val MIN_MOVE_DISTANCE = 5
      /**
       * Makes the hit box 10% larger than half the stroke width.
       */
      private const val HIT_SCALE = 1.1f
    }

    private val traceColor = ContextCompat.getColor(context, R.color.blue_picton)
    private val successColor = ContextCompat.getColor(context, R.color.green_malachite)
    private val mistakeColor = ContextCompat.getColor(context, R.color.red_cinnabar)

    private val strokeWidth = resources.getDimension(R.dimen.defaultMarginDoubleAndHalf)
    /**
     * Hit radii are fractions of the view size, set in onLayout: with a 40px stroke on an
     * 800px-wide view, hitRadiusX = 40/2/800*1.1 = 0.0275.
     */
    private var hitRadiusX = 0f
    private var hitRadiusY = 0f

    private val guidePaint: Paint
    private val basePaint: Paint
    private val tracePaint: Paint
    private val mistakePaint: Paint

    /**
     * Once true, onTouch ignores every touch until reset.
     */
    var isCompleted = false
    /**
     * Set when a move leaves the points. It blocks new strokes until the finger lifts or
     * undoMistake runs.
     */
    private var offPath = false
    private var strokeDone = false

    private var letter: LetterDataModel? = null

    var tracingListener: TracingListener? = null

    private var lastX = 0f
    private var lastY = 0f

    /**
     * One point list per letter segment, in letter order. The completed flags live on these
     * XYpoint objects, which are shared with currentSegments and PathData.completedPoints.
     */
    private val segmentGroups = mutableListOf<List<XYpoint>>()
    private var currentSegments = listOf<XYpoint>()
    private var pointCoords = floatArrayOf()

    private var currentPath: PathData = PathData(Path())
    /**
     * Every stroke in drawing order, including mistaken ones.
     */
    private val paths = mutableListOf<PathData>()

    init {
      setOnTouchListener(this)

      guidePaint = createPaint().apply {
        strokeWidth = 15f
        color = ContextCompat.getColor(context, android.R.color.darker_gray)
      }

      basePaint = createPaint().apply {
        color = traceColor
      }

      tracePaint = createPaint().apply {
        color = traceColor
      }

      mistakePaint = createPaint().apply {
        color = mistakeColor
      }
    }

    private fun createPaint(): Paint {
      return Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@TracingLetterView.strokeWidth
        strokeJoin = Paint.Join.ROUND
      }
    }

    fun setLetter(letterDataModel: LetterDataModel) {
      this.letter = letterDataModel
      loadSegments()
    }

    /**
     * A letter with no segments leaves segmentGroups empty, and first() then throws
     * NoSuchElementException.
     */
    private fun loadSegments() {
      segmentGroups.clear()

      letter?.let {
        segmentGroups.addAll(it.segments.map { segment -> segment.toPoints() })
      }

      currentSegments = segmentGroups.first()
    }

    private fun isAllCompleted(): Boolean {
      return segmentGroups.all { group -> group.all { it.completed } }
    }

    private fun isCurrentGroupCompleted(): Boolean {
      return currentSegments.all { it.completed }
    }

    /**
     * The whole letter is checked first, so finishing the last group calls complete() instead of
     * searching for an unfinished group. With group A done and B not, currentSegments moves to B.
     */
    private fun updateProgress() {
      when {
        isAllCompleted() -> complete()
        isCurrentGroupCompleted() -> {
          strokeDone = true
          currentSegments = segmentGroups.first {
            it.any { segment -> !segment.completed }
          }
          updateCoords()
        }
      }
    }

    private fun complete() {
      isCompleted = true
      offPath = true
      strokeDone = true
      tracingListener?.onCompleted()
      // Fades from the trace color to the success color over 400 ms, redrawing on each frame.
      ValueAnimator.ofArgb(traceColor, successColor).apply {
        duration = 400
        addUpdateListener {
          tracePaint.color = it.animatedValue as Int
          invalidate()
        }
        start()
      }
    }

    /**
     * Removes only the first mistake path. It also clears the completed flag on the points that
     * path marked, so they must be traced again.
     */
    fun undoMistake() {
      paths.firstOrNull { it.isMistake }?.let { mistakePath ->
        mistakePath.completedPoints.forEach { it.completed = false }
        paths.remove(mistakePath)
      }

      offPath = false
      invalidate()
    }

    /**
     * Returns to the first group with no marked points and a single empty path.
     */
    fun reset() {
      isCompleted = false
      offPath = false
      strokeDone = false

      paths.clear()
      currentPath = PathData(Path())
      paths.add(currentPath)

      basePaint.color = traceColor
      tracePaint.color = traceColor

      segmentGroups.forEach { group -> group.forEach { it.completed = false } }
      currentSegments = segmentGroups.first()
      updateCoords()
    }

    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)

      updateCoords()

      // Paths are drawn in order, so later strokes paint over earlier ones; mistake paths use the
      // red paint.
      paths.forEach { pathData ->
        val paint = if (pathData.isMistake) mistakePaint else tracePaint
        canvas.drawPath(pathData.path, paint)
      }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
      super.onLayout(changed, left, top, right, bottom)

      // Hit regions relative to the current View size
      hitRadiusX = (strokeWidth / 2f / width) * HIT_SCALE
      hitRadiusY = (strokeWidth / 2f / height) * HIT_SCALE
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
      val x = event.x
      val y = event.y

      if (isCompleted) {
        return false
      }

      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          // A gesture can start only on a point of the current group and only while no mistake is
          // pending.
          if (hasHitSegment(x, y) && !offPath) {
            startStroke(x, y)
            if (!strokeDone) {
              markHitSegments(x, y)
            }
            invalidate()
            return true
          }
          return false
        }
        MotionEvent.ACTION_MOVE -> {
          if (hasHitSegment(x, y) && !offPath) {
            addPoint(x, y)
            if (!strokeDone) {
              markHitSegments(x, y)
            }
            invalidate()
          } else if (!offPath) {
            offPath = true
            currentPath.isMistake = true
            tracingListener?.onMistake()
            invalidate()
          }
        }
        MotionEvent.ACTION_UP -> {
          // Lifting after a mistake ends the mistake state. The red path and any points it marked
          // stay until undoMistake.
          if (offPath) {
            offPath = false
            return false
          } else {
            endStroke()
            if (!strokeDone) {
              markHitSegments(x, y)
            }
            updateProgress()
            invalidate()
            strokeDone = false
          }
          return true
        }
      }

      return true
    }

    private fun startStroke(x: Float, y: Float) {
      currentPath = PathData(Path())
      paths.add(currentPath)
      currentPath.path.moveTo(x, y)
      lastX = x
      lastY = y
    }

    private fun addPoint(x: Float, y: Float) {
      val dx = abs(x - lastX)
      val dy = abs(y - lastY)

      if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
        // The previous point is the control point and the midpoint is the end. For example, from
        // (100,100) to (110,104) the curve ends at (105,102).
        currentPath.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
        lastX = x
        lastY = y
      }
    }

    private fun endStroke() {
      // Joins the last midpoint to the last accepted point so the stroke reaches where the finger
      // was.
      currentPath.path.lineTo(lastX, lastY)
    }

    private fun markHitSegments(x: Float, y: Float) {
      hitSegments(x, y)
        .filter { !it.completed }
        .also { currentPath.completedPoints += it }
        .forEach { it.completed = true }
    }

    private fun hasHitSegment(x: Float, y: Float): Boolean {
      return hitSegments(x, y).isNotEmpty()
    }

    /**
     * Uses a strict open box in fractional units. A touch at (400,300) on an 800x600 view becomes
     * (0.5,0.5), and with a radius of 0.0275 a point at x 0.52 hits.
     */
    private fun hitSegments(x: Float, y: Float): List<XYpoint> {
      val nx = normalizeX(x)
      val ny = normalizeY(y)

      return buildList {
        currentSegments.forEach { point ->
          if (point.x > nx - hitRadiusX && point.x < nx + hitRadiusX &&
            point.y > ny - hitRadiusY && point.y < ny + hitRadiusY
          ) {
            add(point)
          }
        }
      }
    }

    /**
     * Converts the current group to pixel x,y pairs using the measured size.
     */
    private fun updateCoords() {
      val tmpCoords = mutableListOf<Float>()
      currentSegments.forEach { segment ->
        tmpCoords.add(segment.x * measuredWidth)
        tmpCoords.add(segment.y * measuredHeight)
      }

      pointCoords = FloatArray(tmpCoords.size)
      for (i in pointCoords.indices) {
        pointCoords[i] = tmpCoords[i]
      }

      invalidate()
    }

    private fun normalizeX(x: Float): Float {
      // Before layout the width is 0, so the result is Infinity or NaN and no point can hit.
      return x / width
    }

    private fun normalizeY(y: Float): Float {
      return y / height
    }

    /**
     * onMistake fires once per stroke that leaves the points. onCompleted fires when the last
     * point is marked.
     */
    interface TracingListener {
      fun onMistake()
      fun onCompleted()
    }

    data class PathData(
      val path: Path,
      val completedPoints: MutableSet<XYpoint> = mutableSetOf(),
      var isMistake: Boolean = false,
    )
  }
