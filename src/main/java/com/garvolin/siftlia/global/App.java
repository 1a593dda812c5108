/*
 * Adds to AppBase's startup: foreground tracking, AppsFlyer initialization and install conversion
 * tracking.
 */
package com.garvolin.siftlia.global;

import com.appsflyer.AppsFlyerLib;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.tracking.HConversionTracking;
import com.garvolin.siftlia.utils.Foreground;

public class App extends AppBase
	{
	@Override
	public void onCreate()
		{
		super.onCreate();
		Foreground.init(this);

		AppsFlyerLib.getInstance().init(getString(R.string.appflyer_dev_key), null, this);
		// init comes before start so the SDK already holds its dev key when it starts.
		AppsFlyerLib.getInstance().start(this);
		HConversionTracking.appInstalls(this);
		}
	}
