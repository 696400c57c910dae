/*
 * Base for delegates that receive an activity's lifecycle, menu, touch, back and permission events
 * through open hooks that do nothing by default. It reaches the activity only through the
 * ActivityHost given to its constructor. Subclasses override just the hooks they need. Protected
 * helpers forward one-to-one to the host, so a delegate can set content, titles, themes and
 * transitions without an activity reference. Public getters expose the same host data to outside
 * callers.
 */
package app.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

abstract class BaseActivityDelegate(private val host: ActivityHost) {

    open fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    }

    open fun onCreate(savedInstanceState: Bundle?) {
    }

    open fun onRestart() {
    }

    open fun onStart() {
    }

    open fun onPostCreate() {
    }

    open fun onPostResume() {
    }

    open fun onAttachFragment(fragment: Fragment) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun isNavigationEnabled(): Boolean = false

    open fun onMultiWindowChanged(isInMultiWindowMode: Boolean) {
    }

    open fun onLowMemory() {
    }

    open fun onTrimMemory(level: Int) {
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    open fun onSaveInstanceState(outState: Bundle?) {
    }

    open fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onStop() {
    }

    open fun onDestroy() {
    }

    open fun onNewIntent(intent: Intent?) {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Returns false unless overridden, unlike the menu and touch hooks, which default to true.
     */
    open fun handleBackPressed(): Boolean = false

    /**
     * Returns the given context unchanged, null included; an override may return a different
     * context built on it.
     */
    open fun wrapContext(contextBase: Context?): Context? = contextBase

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    /**
     * Returns true for any menu, null included, unless overridden.
     */
    open fun onCreateOptionsMenu(menu: Menu?): Boolean = true

    /**
     * Returns true for every item, null included, unless a subclass narrows it.
     */
    open fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return true
    }

    /**
     * Returns true for every event unless overridden.
     */
    open fun onTouchEvent(event: MotionEvent): Boolean = true

    protected fun onBack() {
        host.onBack()
    }

    protected fun getString(@StringRes resId: Int): String {
        return host.getString(resId)
    }

    /**
     * The * spreads args so that each value reaches the host's vararg as its own argument; without
     * it the whole array would arrive as one argument.
     */
    protected fun getFormattedString(@StringRes textId: Int, vararg args: Any): String {
        return host.getString(textId, *args)
    }

    protected fun setBackground(drawable: Drawable) {
        return host.setBackground(drawable)
    }

    fun getActivity(): AppCompatActivity {
        return host.getActivity()
    }

    /**
     * Gives subclasses the host itself for any call not wrapped here.
     */
    protected fun getHost(): ActivityHost {
        return host
    }

    fun getContext(): Context {
        return host.getContext()
    }

    /**
     * Open, so a subclass can change what is shown before or instead of passing the layout on to
     * the host.
     */
    protected open fun setContentView(layout: Int) {
        host.setContentView(layout)
    }

    protected open fun setTitle(@StringRes title: Int) {
        host.setTitle(title)
    }

    protected open fun setTitle(title: CharSequence) {
        host.setTitle(title)
    }

    fun getIntent(): Intent? {
        return host.getIntent()
    }

    fun getMenuInflater(): MenuInflater {
        return host.getMenuInflater()
    }

    fun getResources(): Resources {
        return host.getResources()
    }

    protected fun getSupportActionBar(): ActionBar? {
        return host.getSupportActionBar()
    }

    fun getSupportFragmentManager(): FragmentManager {
        return host.getSupportFragmentManager()
    }

    fun getTitle(): CharSequence {
        return host.getTitle()
    }

    fun getWindow(): Window {
        return host.getWindow()
    }

    fun isFinishing(): Boolean {
        return host.isFinishing()
    }

    /**
     * Open, so a subclass can run its own work around the host's reload.
     */
    protected open fun reload() {
        host.reload()
    }

    /**
     * Open, so a subclass can adjust or intercept the intent before it reaches the host.
     */
    protected open fun startActivity(intent: Intent) {
        host.startActivity(intent)
    }

    protected fun setTransition(
        inTransition: Int,
        outTransition: Int
    ) {
        host.setTransition(inTransition, outTransition)
    }

    protected fun overridePendingTransition(
        inTransition: Int,
        outTransition: Int
    ) {
        host.overridePendingTransition(inTransition, outTransition)
    }

    protected fun setTheme(@StyleRes theme: Int) {
        host.setTheme(theme)
    }

    /**
     * Takes a non-null Toolbar even though the host accepts null, so a delegate cannot pass null
     * through this helper.
     */
    protected fun setSupportActionBar(toolbar: Toolbar) {
        host.setSupportActionBar(toolbar)
    }

    fun getCurrentFocus(): View? {
        return host.getCurrentFocus()
    }

    protected fun <TView : View> findViewById(id: Int): TView {
        return host.findViewById(id)
    }

    fun getSystemService(name: String): Any {
        return host.getSystemService(name)
    }
}
