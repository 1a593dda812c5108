/*
 * Host of a registration flow: it supplies the dialog and loader, and takes the email and
 * password, phone and name, and verification code, plus requests for a new code.
 */
package com.garvolin.siftlia.ui.activities.communicators;

import com.garvolin.siftlia.ui.activities.interfaces.ILoader;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;

public interface IRegisterCommunicator
{
	SiftDialog getSiftDialog();
	ILoader getLoader();
	void onEmailAndPass(String email, String pass);
	void onPhoneNumber(String phone_number, String name);
	void onVerificationCode(String code);
	void requestAnotherCode();
}
