// Stands in for the ad SDK's express ad view, whose class name AdMediaView looks for.
package com.bytedance.sdk.openadsdk.core.nativeexpress

import android.content.Context
import android.widget.FrameLayout

/**
 * Lookups go by class name, so the package and simple name must match exactly; the body stays
 * empty.
 */
class NativeExpressView(context: Context) : FrameLayout(context)
