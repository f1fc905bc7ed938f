/*
 * Draws a filled circle, an optional stroked ring and centred text inside the drawable's bounds.
 * No geometry is worked out in draw. Instead setBounds calls layoutInitials, which rebuilds the
 * circle path and caches the text size and position. draw only replays that cached state, so it
 * shows nothing useful until bounds have been set.
 */
package avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import com.weldaza.spineandextremetiescenter.R
import app.theme.getLightTypeface
import app.theme.getThemeColor

/**
 * A drawable that renders a circle with the user's initials superimposed over it
 * @param context Any context object
 * @param initials The initials to render
 * @param hasBorder True to render a circular border around the drawable
 */
class InitialsDrawable(
    context: Context,
    private val initials: String,
    private val hasBorder: Boolean = true,
) : Drawable() {

    /**
     * Rebuilt on every bounds change and empty until setBounds first runs, so an earlier draw
     * paints no circle.
     */
    private val circlePath = Path()

    private val borderPaint = TextPaint().apply {
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimension(R.dimen.photo_border_width)
        color = context.getThemeColor(R.attr.profilePicBorderColor)
        isAntiAlias = true
    }

    private val textBounds = Rect()
    private val textPaint = TextPaint().apply {
        typeface = context.getLightTypeface()
        color = context.getThemeColor(R.attr.defaultPicTextColor)
        isAntiAlias = true
    }

    private val backgroundPaint = Paint().apply {
        color = context.getThemeColor(R.attr.defaultPicBackground)
        style = Paint.Style.FILL
    }

    // Cache computed coordinates for accompanying font size
    private var initialsX = 0f
    private var initialsY = 0f

    private fun layoutInitials(width: Int, height: Int) {
        val bounds = bounds
        circlePath.reset()
        val circleRect = RectF(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
        // The stroke is centred on the path, so insetting by half its width keeps the border
        // inside the bounds; a 4px stroke moves each edge in by 2px.
        circleRect.inset(borderPaint.strokeWidth / 2, borderPaint.strokeWidth / 2)
        // Each arc starts a new contour at 0 degrees, and the two 180-degree sweeps in opposite
        // directions join into a full circle, or an oval when the bounds are not square.
        circlePath.arcTo(circleRect, 0f, 180f, true)
        circlePath.arcTo(circleRect, 0f, -180f, true)

        // Text size follows the width alone: a 96px-wide drawable gets 36px text.
        textPaint.textSize = (width * .375).toFloat()
        textPaint.getTextBounds(initials, 0, initials.length, textBounds)
        // textBounds is measured from the text origin on the baseline, so subtracting its exact
        // centre from half the width and height puts the middle of the glyphs at the middle of
        // that size.
        initialsX = width / 2f - textBounds.exactCenterX()
        initialsY = height / 2f - textBounds.exactCenterY()
    }

    override fun draw(canvas: Canvas) {
        // draw the background circle
        canvas.drawPath(circlePath, backgroundPaint)
        if (hasBorder) {
            // draw the border circle
            canvas.drawPath(circlePath, borderPaint)
        }

        canvas.drawText(initials, initialsX, initialsY, textPaint)
    }

    /**
     * Alpha and the colour filter below reach only the text paint; the background and border
     * paints keep their themed colours.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        layoutInitials(right - left, bottom - top)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Translucent because the corners outside the circle stay unpainted.
        return PixelFormat.TRANSLUCENT
    }
}
