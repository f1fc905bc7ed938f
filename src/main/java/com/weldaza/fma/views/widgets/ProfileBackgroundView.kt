package com.weldaza.fma.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import colors.adjustBrightness
import com.weldaza.spineandextremetiescenter.R
import app.theme.getThemeColor as resolveColorAttribute

/**
 * Fills the top of the view down to a curved lower edge, shaded by a vertical gradient.
 */
class ProfileBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        // height ratio determining the height of the side points of the curve
        private const val SIDE_HEIGHT_FRACTION = 0.3f

        // height ratio of the center control point of the cubic curve
        private const val CONTROL_POINT_HEIGHT_FRACTION = 0.7f

        // brightness adjustment applied to the brand color for the gradient's end color
        private const val DEFAULT_BRIGHTNESS = .2f
    }

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = context.resolveColorAttribute(R.attr.brandColor)
    }

    /**
     * Taken once from the theme color; the shader set later overrides the solid fill.
     */
    private val adjustedBrandColor = paint.color.adjustBrightness(DEFAULT_BRIGHTNESS)

    private val path = Path()

    private var curveY = 0f
    private var sideY = 0f

    override fun onDraw(canvas: Canvas) {
        path.apply {
            // The path is reused on every draw, so it must be cleared first.
            reset()
            moveTo(0f, sideY)
            // Ends sit at sideY and the middle control point at curveY; for height 100, ends at
            // 30, control at 70, midpoint at 45.
            cubicTo(0f, sideY, width / 2f, curveY, width.toFloat(), sideY)
            // Closes the shape along the top edge.
            lineTo(width.toFloat(), 0f)
            lineTo(0f, 0f)
            lineTo(0f, sideY)

            canvas.drawPath(path, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Until the first size change both values are 0, so the drawn shape is empty.
        sideY = height * SIDE_HEIGHT_FRACTION
        curveY = height * CONTROL_POINT_HEIGHT_FRACTION

        // vertical gradient from the brand color to its adjusted shade
        paint.shader = LinearGradient(
            0f, 0f,
            0f, h.toFloat(),
            paint.color,
            adjustedBrandColor, Shader.TileMode.CLAMP
        )
    }
}
