/*
 * Shows toasts and Material dialogs for the screen it was built with. It tracks a single progress
 * dialog, so show and hide calls must come in pairs from the same screen. Message dialogs are not
 * tracked and stay until the user closes them.
 */
package com.selveno.callahandyman_u.utills;

import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Toasts and dialogs that tell the user what happened.
 */
public class MessageUtil {

    private final Context context;
    /**
     * The one progress dialog this helper knows of; null whenever none is showing.
     */
    private MaterialDialog progressDialog;

    public MessageUtil(Context context) {
        this.context = context;
    }

    public void showErrorToast(String message) {
        // Errors stay on screen longer than information toasts, which use the short duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showInformationToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows one progress dialog; a second call replaces the first. */
    public void showProgressDialog(Context context) {
        // Dismisses any earlier dialog first, so two calls in a row never leave one dialog
        // orphaned on screen.
        hideProgressDialog();
        // Built on the context passed in, not the stored one, so the caller decides which window
        // owns it.
        progressDialog = new MaterialDialog.Builder(context)
                .content("Please wait...")
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public void hideProgressDialog() {
        // Safe to call when nothing is showing, so error paths can call it without checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the reference even when the dialog was already gone lets the next show start
        // fresh.
        progressDialog = null;
    }

    public void showMessageDialog(String title, String message) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText("OK")
                .show();
    }
}
