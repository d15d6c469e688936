/*
 * Seek bar listener that passes each user drag position to the activity as the new music volume.
 */
package com.e247.juke.gui.activities;

import android.widget.SeekBar;

/**
 * Sets the music volume when the user drags the volume bar.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
  final PlayerActivity activity;

  VolumeSeekListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress set from code, for example to mirror the current volume, is skipped, so it does not
    // set the volume again.
    if (fromUser) {
      activity.setVolume(progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
