/*
 * Ring progress view. setProgress clamps the value and then either sets it at once or animates
 * from the current value. Every change invalidates the view, so onDraw redraws the background ring
 * and an arc sized to the current progress.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度条：灰色底环上画一段与进度（0..100）成比例的圆弧。
 */
class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0f
        private set

    /**
     * 8dp in pixels, so at density 3.0 this is 24px.
     */
    private val ringWidth = 8 * resources.displayMetrics.density
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = 0xFFE0E0E0.toInt()
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = 0xFF2E7D32.toInt()
    }
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    fun setProgress(value: Float, animate: Boolean) {
        // 150 becomes 100 and -5 becomes 0.
        val target = value.coerceIn(0f, 100f)
        // Cancelling first stops two animators from writing progress at once, and the new
        // animation starts from wherever the old one stopped.
        animator?.cancel()
        if (animate) {
            // 从当前值动画到目标值
            animator = ValueAnimator.ofFloat(progress, target).apply {
                duration = 800
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = target
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by half the stroke because a stroke is centred on its path; without the inset the
        // outer half of the ring would be clipped at the view's edge.
        val half = ringWidth / 2
        rect.set(
            paddingLeft + half,
            paddingTop + half,
            width - paddingRight - half,
            height - paddingBottom - half
        )
        canvas.drawArc(rect, 0f, 360f, false, bgPaint)
        // 从12点方向顺时针画
        canvas.drawArc(rect, -90f, 360f * progress / 100f, false, progressPaint)
    }
}
