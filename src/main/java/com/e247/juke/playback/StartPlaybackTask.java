package com.e247.juke.playback;

import com.e247.juke.task.DeviceStatus;
import com.e247.juke.task.DeviceStatusCheckTask;

/**
 * Pauses playback when the device status check reports the device as not usable.
 */
class StartPlaybackTask extends DeviceStatusCheckTask {
	final JukePlayerService service;
	
	StartPlaybackTask(JukePlayerService service)
	{
		super();
		this.service = service;
	}
	
	@Override
	protected void onPostExecute(DeviceStatus result)
	{
		notifyStatus(result);
	}
	
	@Override
	protected void notifyStatus(DeviceStatus status)
	{
        // When the device is usable nothing happens and playback goes on.
        if (!status.isUsable())
        {
            service.pause();
            service.notifyCompletion();
        }
	}
}
