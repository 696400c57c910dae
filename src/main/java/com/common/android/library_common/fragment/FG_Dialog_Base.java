package com.common.android.library_common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose dialog shows the view of {@link #createContentView()} without a title.
 */
public abstract class FG_Dialog_Base extends DialogFragment {

    /** Whether Back and a touch outside close the dialog. */
    protected boolean cancelable;

    protected abstract View createContentView();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
