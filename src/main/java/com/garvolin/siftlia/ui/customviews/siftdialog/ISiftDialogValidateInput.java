/*
 * Validator that returns zero for acceptable input and otherwise an error value that is shown on
 * the input field.
 */
package com.garvolin.siftlia.ui.customviews.siftdialog;

public interface ISiftDialogValidateInput
{
    int isSiftDialogInputValid(String input);
}
