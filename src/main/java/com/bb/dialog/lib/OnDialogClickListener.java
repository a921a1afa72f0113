/*
 * Callback for a dialog click, handed the dialog so the listener can close or change it.
 */
package com.bb.dialog.lib;

public interface OnDialogClickListener {

    void onClick(StatusAlertDialog dialog);
}
