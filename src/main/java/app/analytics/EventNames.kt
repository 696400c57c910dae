/*
 * Internal event name constants used by the default page-show and click logging.
 */
package app.analytics

internal class EventNames {
    companion object {
        const val PAGE_SHOW: String = "pshow"
        const val TOTAL_CLICK: String = "total_click"
        const val TAB_CLICK: String = "tab_click"
    }
}
