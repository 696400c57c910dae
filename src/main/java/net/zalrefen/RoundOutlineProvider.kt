/*
 * Gives a view a rounded-rectangle outline covering its current full size, with a fixed corner
 * radius.
 */
package net.zalrefen

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 设置圆角
 */
class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            radius
        )
    }
}
