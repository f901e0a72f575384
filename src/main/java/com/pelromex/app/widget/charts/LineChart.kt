/*
 * Turns integer series into straight hellocharts lines with points on a LineChartView, plotting
 * each value at its array index, and labels the bottom axis with one label per index.
 */
package com.pelromex.app.widget.charts

import android.graphics.Color
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.view.LineChartView

/** Draws one line per series on a hellocharts LineChartView, x labels below, title on the y axis. */
class LineChart {

    /**
     * Series take these colors by index, wrapping around: the fifth series reuses the first color.
     */
    private val colors = intArrayOf(Color.parseColor("#1E88E5"), Color.parseColor("#E53935"),
            Color.parseColor("#43A047"), Color.parseColor("#FB8C00"))

    fun linePaint(view: LineChartView, xLabels: Array<String?>, series: MutableList<IntArray>, title: String) {
        val lines = series.mapIndexed { index, values ->
            Line(values.mapIndexed { x, y -> PointValue(x.toFloat(), y.toFloat()) })
                    .setColor(colors[index % colors.size])
                    .setCubic(false)
                    .setHasPoints(true)
        }
        val data = LineChartData(lines)
        // A null label is shown as empty text; labels sit at x = 0, 1, 2 and so on, matching the
        // point positions.
        data.axisXBottom = Axis(xLabels.mapIndexed { x, label -> AxisValue(x.toFloat()).setLabel(label ?: "") })
                .setHasLines(true)
        data.axisYLeft = Axis().setName(title).setHasLines(true)
        view.lineChartData = data
    }
}
