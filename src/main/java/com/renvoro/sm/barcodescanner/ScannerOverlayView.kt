/*
 * Draws a camera scanning frame over its content. When the view is sized, it computes a rectangle
 * inset by 20.dpToPx() on every side, stores it in scanningRectangle and passes it to
 * mRectangleChanged. onDraw then strokes four rounded corner brackets at that rectangle's corners
 * with the border paint. onDraw depends on onSizeChanged having run first. A listener set after
 * sizing gets the rectangle only on the next size change.
 */
package com.renvoro.sm.barcodescanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.renvoro.sm.util.dpToPx

class ScannerOverlayView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * A single Path is reused for every draw, so no new Path is allocated per frame.
     */
    private val path = Path()
    // SCANNING RECTANGLE
    var scanningRectangle: RectF? = null
    private var mFrameWidth = 0
    private var mFrameHeight = 0
    private var mPaddingPaint: Paint? = null
    private var mPaddingColor =
            Color
                    .argb(80, 0, 0, 0)
    private var mPaddingWidth = 0
    private var mPaddingHeight = 0

    private var mBorderPaint: Paint? = null

    // The default color of the border
    private var mDefaultBorderColor: Int? = Color.argb(
            255, 225, 226, 230)

    // The stroke width of the border
    private var mDefaultBorderStrokeWidth: Int? = 5.dpToPx().toInt()

    // The length of the border line
    private var mDefaultBorderLineLength: Int? = 50

    /**
     * The paints are built once at construction, so later changes to the colour or width fields do
     * not reach them.
     */
    init {
        initPaints()
    }

    private fun initPaints() {
        // semitransparent fill paint
        mPaddingPaint = Paint(0)
        mPaddingPaint!!.color = mPaddingColor
        mPaddingPaint!!.style = Paint.Style.FILL

        mBorderPaint = Paint()
        mBorderPaint!!.color = mDefaultBorderColor!!
        mBorderPaint!!.style = Paint.Style.STROKE
        // A null width field falls back to a 2-pixel stroke.
        mBorderPaint!!.strokeWidth = mDefaultBorderStrokeWidth?.toFloat() ?: 2f
        mBorderPaint!!.isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mFrameHeight = h
        mFrameWidth = w

        // The inset is fixed and takes no account of the view's padding attributes. For example,
        // if 20.dpToPx() yields 52 on a 1080×1920 view, the rectangle is (52, 52, 1028, 1868).
        mPaddingWidth = 20.dpToPx().toInt()
        mPaddingHeight = 20.dpToPx().toInt()

        scanningRectangle = RectF(
                mPaddingWidth.toFloat(),
                mPaddingHeight.toFloat(),
                (mFrameWidth - mPaddingWidth).toFloat(),
                (mFrameHeight - mPaddingHeight).toFloat()
        )

        // The listener is told on every size change, including the first layout.
        mRectangleChanged?.onChange(scanningRectangle!!)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // This throws if the view is drawn before any size change has set the rectangle.
        val rectangle = scanningRectangle!!

        // The line length is used as raw pixels and is not converted the way the stroke width is.
        val borderLineLength = mDefaultBorderLineLength ?: 2
        path.reset()
        // Draw the top left corner
        path.moveTo(rectangle.left, rectangle.top + borderLineLength * 2)
        // With length 50 and the rectangle's top-left at (0,0), the pen starts at (0,100) and
        // rises to (0,50). It then curves through control point (0,0) to (50,0) and runs on to
        // (100,0), so each bracket arm spans twice the length.
        path.rLineTo(0f, (-borderLineLength).toFloat())
        path.rQuadTo(0f, (-borderLineLength).toFloat(), borderLineLength.toFloat(), (-borderLineLength).toFloat())
        path.rLineTo(borderLineLength.toFloat(), 0f)
        canvas.drawPath(path, mBorderPaint!!)

        // Draw the top right corner
        path.moveTo(rectangle.right, rectangle.top + borderLineLength * 2)
        path.rLineTo(0f, (-borderLineLength).toFloat())
        // Negative x offsets mirror the top-left bracket, so this arm runs leftwards from the
        // right edge.
        path.rQuadTo(0f, (-borderLineLength).toFloat(), (-borderLineLength).toFloat(), (-borderLineLength).toFloat())
        path.rLineTo((-borderLineLength).toFloat(), 0f)
        canvas.drawPath(path, mBorderPaint!!)

        // Draw the bottom right corner
        path.moveTo(rectangle.right, rectangle.bottom - borderLineLength * 2)
        path.rLineTo(0f, borderLineLength.toFloat())
        // Positive y offsets bend down into the corner, the reverse of the top brackets.
        path.rQuadTo(0f, borderLineLength.toFloat(), (-borderLineLength).toFloat(), borderLineLength.toFloat())
        path.rLineTo((-borderLineLength).toFloat(), 0f)
        canvas.drawPath(path, mBorderPaint!!)

        // Draw the bottom left corner
        path.moveTo(rectangle.left, rectangle.bottom - borderLineLength * 2)
        path.rLineTo(0f, borderLineLength.toFloat())
        // This mirrors the bottom-right bracket, with the arm running rightwards from the left
        // edge.
        path.rQuadTo(0f, borderLineLength.toFloat(), borderLineLength.toFloat(), borderLineLength.toFloat())
        path.rLineTo(borderLineLength.toFloat(), 0f)
        canvas.drawPath(path, mBorderPaint!!)
    }

    /**
     * A host uses this to learn the scan area in this view's pixel coordinates.
     */
    interface RectangleChanged {
        fun onChange(rectangle: RectF)
    }

    /**
     * Set this before the view's first layout to receive the initial rectangle.
     */
    var mRectangleChanged: RectangleChanged? = null

}
