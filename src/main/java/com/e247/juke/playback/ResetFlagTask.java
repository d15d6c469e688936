package com.e247.juke.playback;

import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;

/**
 * Task to launch in background and release the "loading track" flag to false 
 * when activation has finished, even in the case of a failure.
 */
class ResetFlagTask extends DeviceActivationTask
{
    final JukePlayerService service;

    ResetFlagTask(JukePlayerService service)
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
        // Runs whatever the status, so the loading flag is always cleared.
        service.loadingTrack = false;
    }
}
