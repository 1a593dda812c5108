/*
 * Callback that receives the dialog and the string resource id of the clicked button.
 */
package com.garvolin.siftlia.ui.customviews.siftdialog;

public interface ISiftDialogListener
{
    void onSiftDialogBtnsClick(SiftDialog dialog, int btn_string_res);
}
