/*
 * Declares the activity-side operations that a delegate needs. Code written against it can set
 * content, titles, themes, backgrounds, transitions and the action bar, start activities, and read
 * strings, resources, services and views without holding an activity type itself.
 * BaseActivityDelegate takes one instance and forwards its helpers to it one-to-one, so the host
 * is the only thing that touches the real activity.
 */
package app.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.MenuInflater
import android.view.View
import android.view.Window
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager

interface ActivityHost {
    fun onBack()
    fun reload()
    fun startActivity(intent: Intent)
    fun setTransition(
        inTransition: Int,
        outTransition: Int
    )

    fun overridePendingTransition(
        inTransition: Int,
        outTransition: Int
    )

    fun setTheme(@StyleRes theme: Int)
    fun setSupportActionBar(toolbar: Toolbar?)

    fun setBackground(drawable: Drawable)

    fun setContentView(layout: Int)

    fun setTitle(title: CharSequence)

    /**
     * Takes a string resource id, while the overload above takes ready-made text.
     */
    fun setTitle(@StringRes title: Int)

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )

    fun getSystemService(name: String): Any

    fun getString(resId: Int): String

    /**
     * The args arrive as separate vararg values, so the host receives them as they would be passed
     * to a format call.
     */
    fun getString(textId: Int, vararg args: Any): String

    fun getActivity(): AppCompatActivity

    fun getContext(): Context

    /**
     * Nullable, unlike getActivity, so callers must handle a host that has no intent.
     */
    fun getIntent(): Intent?

    fun getMenuInflater(): MenuInflater

    fun getResources(): Resources

    /**
     * Nullable, so callers must check for a missing action bar before using it.
     */
    fun getSupportActionBar(): ActionBar?

    fun getSupportFragmentManager(): FragmentManager

    fun getTitle(): CharSequence

    fun getWindow(): Window

    fun isFinishing(): Boolean

    /**
     * Nullable, so callers must check before using the view.
     */
    fun getCurrentFocus(): View?

    fun <TView : View> findViewById(id: Int): TView
}
