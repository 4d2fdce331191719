/*
 * Parses each "x,y" string into a float point. Each toPoints call builds new XYpoint objects whose
 * completed flag starts false.
 */
package com.daldano.presentation.trainings.common.viewpager.items.draw.widget

  data class DrawSegmentModel(var points: List<String>) {

    fun toPoints() = points.map {
      XYpoint(
        x = it.split(",").first().toFloat(),
        y = it.split(",").last().toFloat()
      )
    }

    data class XYpoint(
      val x: Float,
      val y: Float,
    ) {
      var completed: Boolean = false
    }
  }
