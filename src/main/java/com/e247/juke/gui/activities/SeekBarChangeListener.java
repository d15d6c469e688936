/*
 * Seek bar listener that passes each user drag position straight to the player connection as a
 * seek target.
 */
package com.e247.juke.gui.activities;

import android.widget.SeekBar;

/**
 * Seeks the player when the user drags the position bar.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
  final PlayerActivity activity;

  SeekBarChangeListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress set from code, for example while the track plays, is skipped; it would otherwise
    // seek the player to where it already is.
    if (fromUser) {
      // The progress value is sent without conversion, so the bar's range must use the same unit
      // that seekTo takes.
      activity.playerConnection.seekTo(progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
