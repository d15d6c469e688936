package com.e247.juke.gui;

/**
 * States the banner moves between; the transitions are in BannerController.
 */
enum BannerState {
  /** Banner state has not been determined yet. */
  Unknown,
  /** Banner should be hidden. */
  Collapsed,
  /** Banner reflects status of the trial. */
  TrialExpiration,
  /** Banner shows the offline-mode notice. */
  OfflineMode
}
