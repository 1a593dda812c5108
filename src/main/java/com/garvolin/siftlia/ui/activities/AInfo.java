/*
 * Information screen that shows the app version name and an HTML text resource whose links can be
 * tapped.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.utils.SafeURLSpan;
import com.garvolin.siftlia.utils.UMisc;

public class AInfo extends ABase {
	
	private TextView info_text;
	
// LIFE ----------------------------------------------------------------------------------------//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_info);
		this.init();
	}
	
	@Override
	public void onBackPressed() {
		if(this.isLoaderShowing()) { return; }
		if(this.closePopupInfo()) { return; }
		super.onBackPressed();
	}

// HELPERS -------------------------------------------------------------------------------------//
	
	@Override
	protected void init() {
		this.getToolbar().hasLeftDrawerBtn().hasRightInfoBtn().title(R.string.toolbar_title_info);
		this.info_text = this.findViewById(R.id.a_info_content);
		
        TextView appVersion = findViewById(R.id.a_info_version_code);
		appVersion.setText(UMisc.getAppVersionName(this));

		// The resource string is parsed as HTML through SafeURLSpan, and the LinkMovementMethod
		// set next is what lets taps on its links be handled.
		this.info_text.setText(SafeURLSpan.parseSafeHtml(this.getString(R.string.a_info_content)));
		this.info_text.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
}
