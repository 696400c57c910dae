/*
 * Dialog fragment that shows a permission hint, which is the passed text followed by a fixed
 * second line, with two buttons that both only dismiss it. newInstance returns just the argument
 * Bundle, not a fragment; the caller attaches it as the arguments, and createContentView reads it
 * back. The dialog is centered, spans the full width and is cancelable.
 */
package com.common.android.library_common.fragment.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.fragment.FG_Dialog_Base;

public class FG_Permission_Dialog extends FG_Dialog_Base {

   /**
    * Filled from the arguments in createContentView. If there are no arguments it stays null, and
    * the hint text then begins with "null".
    */
   protected String permission;

    public static Bundle newInstance(String permission) {
        Bundle arg = new Bundle();
        // Stored with putSerializable but read with getString. This works because the stored value
        // is a String under the same key.
        arg.putSerializable("permission", permission);
        return arg;
    }

    @Override
    protected View createContentView() {

        Bundle data = getArguments();
        if (data != null) {
            permission = data.getString("permission");
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission_hint, null);

        TextView tv_hint = contentView.findViewById(R.id.tv_hint);
        String secondLine = getResources().getString(R.string.permission_hint_2);
        // The permission text and the resource string are joined by a newline, so they appear as
        // two lines.
        tv_hint.setText(permission + '\n' + secondLine);


        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Neither button reports a choice to the caller; both simply close the dialog.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class flag only after super.onCreate has run.
        cancelable = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The changed attributes take effect only through setAttributes below. The width is
        // MATCH_PARENT, so the dialog spans the window, and the gravity centers it.
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
