/*
 * Shows FG_Permission_Dialog over a real AC_Main host and checks its text, window layout and
 * buttons. Each check builds a fresh fragment from newInstance arguments and shows it through the
 * host's fragment manager. It then idles the main looper so the pending show transaction runs
 * before the dialog is read.
 */
package com.common.android.library_common.fragment.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.melnetec.superclean.activity.AC_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission hint dialog, shown by a caller from an AC_Base page. */
@RunWith(RobolectricTestRunner.class)
public class FG_Permission_DialogTest {

    /**
     * JUnit makes a new instance per test, so every test gets its own resumed host whose fragment
     * manager accepts show.
     */
    private final AC_Main host = Robolectric.buildActivity(AC_Main.class).setup().get();

    private Dialog show() {
        FG_Permission_Dialog fragment = new FG_Permission_Dialog();
        fragment.setArguments(FG_Permission_Dialog.newInstance("Storage"));
        fragment.show(host.getSupportFragmentManager(), "permission");
        shadowOf(getMainLooper()).idle();
        return fragment.getDialog();
    }

    @Test
    public void showsPermissionTextCentredFullWidth() {
        Dialog dialog = show();
        assertTrue(dialog.isShowing());
        TextView hint = dialog.findViewById(R.id.tv_hint);
        // The hint is the argument text, then a newline, then the second hint string.
        assertEquals("Storage" + "\n" + host.getString(R.string.permission_hint_2),
                hint.getText().toString());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
    }

    @Test
    public void bothButtonsDismiss() {
        // Each pass shows a new dialog, so cancel and sure are checked independently; dismissal
        // also needs a looper idle before isShowing turns false.
        for (int button : new int[]{R.id.tv_cancel, R.id.tv_sure}) {
            Dialog dialog = show();
            dialog.findViewById(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
