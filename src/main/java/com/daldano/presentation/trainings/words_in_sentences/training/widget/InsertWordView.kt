/*
 * Draws a sentence with hidden words as centered, wrapped lines of text, where each hidden part
 * becomes a rounded box that shows the matching answer. setTask stores the sentence and the
 * answers, then asks for layout and a redraw. Every onDraw calls buildLines, which splits the
 * sentence on spaces, wraps it to the width inside the paddings and turns each word into Text and
 * Blank segments. onDraw then draws the lines that buildLines produced. XML attributes set the
 * line spacing, the text size and three colors, and resource values are used for any attribute
 * that is not given.
 */
package com.daldano.presentation.trainings.words_in_sentences.training.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.cleverapps.english.R

class InsertWordView
@JvmOverloads
constructor(
    context: Context,
    attributeSet: AttributeSet,
) : View(context, attributeSet) {

    private var sentence: String = ""
    // Answers for the blanks in order: the n-th marked word of the sentence shows answerWords[n],
    // or an empty hint when the list is shorter.
    private var answerWords: ArrayList<String> = arrayListOf()
    // Rebuilt from scratch on every draw, because the wrapping depends on the current width.
    private val lines: ArrayList<Line> = arrayListOf()

    private var lineSpacing: Float
    private var textSize: Float
    private var textColor: Int
    private var answerColor: Int
    private var backgroundColor: Int

    // textPaint measures everything, including the boxes and the hints; answerPaint only gives the
    // hint its color and has the same size and typeface, so the measured widths match.
    private val textPaint: Paint
    private val answerPaint: Paint
    private val backgroundPaint: Paint

    init {
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.InsertWordView,
        )
        // Runs before the paints exist; setTask only stores the text and requests layout and a
        // redraw.
        typedArray.getString(visibleTextRes)?.let { setTask(it, emptyList()) }
        lineSpacing = typedArray.getDimension(lineSpacingRes, resources.getDimension(R.dimen.defaultMarginOneHalf))
        textSize = typedArray.getDimension(textSizeRes, resources.getDimension(R.dimen.textTitle))
        textColor = typedArray.getColor(textColorRes, resources.getColor(R.color.br_text_primary))
        answerColor = typedArray.getColor(answerColorRes, resources.getColor(R.color.br_text_color))
        backgroundColor = typedArray.getColor(backgroundColorRes, resources.getColor(R.color.br_ai_bg_1))
        typedArray.recycle()

        textPaint = Paint().apply {
            color = textColor
            textSize = this@InsertWordView.textSize
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }

        answerPaint = Paint().apply {
            color = answerColor
            textSize = this@InsertWordView.textSize
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }

        backgroundPaint = Paint().apply {
            color = backgroundColor
        }
    }

    fun setTask(task: String, answers: List<String>) {
        sentence = task

        answerWords.clear()
        answerWords.addAll(answers)

        requestLayout()
        invalidate()
    }

    // A word wraps when the running line text plus the word is wider than width minus the
    // horizontal paddings; the segments gathered so far then become a Line, and the new line text
    // starts with that word. lineText carries one space after each word, matching the trailing
    // spaces in the segments.
    fun buildLines() {
        lines.clear()

        val words = sentence.split(" ")
        val lineWords: ArrayList<Segment> = arrayListOf()
        var lineText = ""
        var count = 0

        words.forEach { word ->
            var newLineText = lineText + word

            if (textPaint.measureText(newLineText) > width - paddingLeft - paddingRight) {
                lines.add(Line(lineWords.toList()))
                lineWords.clear()
                newLineText = word
            }

            // Example: the word "|cat|s," with answers ["dog"] gives Blank("|cat|", "dog") and
            // Text("s, "); the hidden text keeps its pipes, so the box is as wide as "|cat|" in
            // textPaint.
            if (word.contains("|")) {
                val firstIndex = word.indexOfFirst { it == '|' }
                val lastIndex = word.indexOfLast { it == '|' } + 1

                val toHide = word.substring(firstIndex, lastIndex)
                val hint = answerWords.getOrElse(count) { "" }

                lineWords.add(Segment.Blank(toHide, hint))
                val after = word.substring(lastIndex, word.length)
                lineWords.add(Segment.Text("$after "))

                // count advances only on marked words, so answers pair with the blanks in sentence
                // order.
                count++
            } else {
                lineWords.add(Segment.Text("$word "))
            }

            lineText = "$newLineText "
        }

        // Flushes the last line, which has not yet hit the width limit.
        if (lineWords.isNotEmpty()) {
            lines.add(Line(lineWords.toList()))
        }
    }

    override fun onDraw(canvas: Canvas) {
        buildLines()
        lines.forEach { line ->
            val lineText = line.segments.map { it.text }.joinToString("")
            val lineWidth = textPaint.measureText(lineText)
            var increment = 0f
            var currentX = width - lineWidth + paddingLeft - paddingRight
            currentX /= 2

            // The baseline of line i is paddingTop + (textSize + lineSpacing) * (i + 1); a
            // textSize of 40 and a lineSpacing of 12 put the first two baselines at 52 and 104
            // below the top padding.
            val offsetY = paddingTop + (textPaint.textSize + lineSpacing) * (lines.indexOf(line) + 1)

            line.segments.forEach {
                when (it) {
                    is Segment.Text -> {
                        canvas.drawText(it.text, currentX, offsetY, textPaint)
                        increment = textPaint.measureText(it.text)
                        currentX += increment
                    }

                    is Segment.Blank -> {
                        val roundRectWidth = textPaint.measureText(it.text)
                        // The box spans the hidden text width plus defaultMarginOneHalf, reaches
                        // from one text size above the baseline to defaultMarginOne below it, and
                        // has corners of radius defaultMarginOne.
                        val rightOffset = currentX + roundRectWidth + resources.getDimension(R.dimen.defaultMarginOneHalf)
                        canvas.drawRoundRect(
                            currentX,
                            offsetY - textPaint.textSize,
                            rightOffset,
                            offsetY + resources.getDimension(R.dimen.defaultMarginOne),
                            resources.getDimension(R.dimen.defaultMarginOne),
                            resources.getDimension(R.dimen.defaultMarginOne),
                            backgroundPaint,
                        )

                        var hint = it.answer
                        var hintWidth = textPaint.measureText(hint)
                        // The box is exactly extraMargin wider than the hidden text, so the loop
                        // below drops leading characters until the answer is narrower than the
                        // hidden text.
                        val extraMargin = resources.getDimension(R.dimen.defaultMarginOneHalf)
                        val roundRectEndX = rightOffset
                        val roundRectStartX = currentX

                        // Cut the answer from the start until it fits into the blank
                        while (hintWidth >= roundRectEndX - roundRectStartX - extraMargin) {
                            hint = hint.substring(1)
                            hintWidth = textPaint.measureText(hint)
                        }

                        // Centers the trimmed answer horizontally in the box, on the same baseline
                        // as the text.
                        canvas.drawText(hint, (currentX + rightOffset) / 2 - hintWidth / 2, offsetY, answerPaint)
                        // Moves past the hidden text plus one space width, so the following Text
                        // segment starts after that gap.
                        increment = textPaint.measureText("${it.text} ")
                        currentX += increment
                    }
                }
            }
        }
    }

    class Line(
        val segments: List<Segment>
    )

    sealed class Segment(val text: String) {
        /**
         * text is the hidden part with its pipes, which sets the box width; answer is the hint
         * drawn inside the box.
         */
        class Blank(text: String, var answer: String) : Segment(text)
        class Text(text: String) : Segment(text)
    }

    companion object {
        // Indexes in R.styleable.InsertWordView
        private const val lineSpacingRes = 1
        private const val visibleTextRes = 3
        private const val textSizeRes = 5
        private const val textColorRes = 4
        private const val answerColorRes = 0
        private const val backgroundColorRes = 2
    }
}
