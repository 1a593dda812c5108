/*
 * Gives access to the ABase.MSession held by the implementing host.
 */
package com.garvolin.siftlia.ui.activities.interfaces;

import com.garvolin.siftlia.ui.activities.bases.ABase;

public interface ISessionManager
{
	ABase.MSession getSessionManager();
}
