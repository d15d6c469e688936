/*
 * Finishes the owning activity when any broadcast arrives, whatever the intent holds. An
 * IllegalStateException thrown by finish() is swallowed so that it does not escape onReceive.
 */
package com.e247.juke.gui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    FinishReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            activity.finish();
        }
        catch (IllegalStateException ignored)
        {
        }
    }
}
