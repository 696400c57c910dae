/*
 * Page descriptor whose name drives page-show logging; a page named "unknown" is skipped by
 * logPageShow.
 */
package app.analytics

interface PageInfo {
    val name: String

    companion object {
        const val UNKNOWN_PAGE_NAME: String = "unknown"
    }
}
