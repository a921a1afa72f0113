/*
 * Callback for confirming an input dialog, given the dialog and its two entered values, str and
 * num.
 */
package com.bb.dialog.lib;

public interface OnInputConfirmListener {

    void onInputConfirm(StatusAlertDialog dialog, String str, String num);
}
