/*
 * Shows or hides a banner view and picks one of its two texts, based on settings and the stored
 * login data. The constructor looks up the views, applies fonts and registers as a settings
 * listener, then calls updateBanner once so the banner starts in the right state without
 * animation. Later updates come from onSettingChanged or outside callers; each one computes a new
 * state and animates only when the state differs from the last one applied.
 */
package com.e247.juke.gui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.SettingsListener;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.AccountType;

import java.util.Date;

/**
 * Updates the state and visibility of a context banner based on application state.
 */
public class BannerController implements SettingsListener {

  private Context context;
  private AppSettings settings;

  private View bannerView;
  private TextView trialText;
  private TextView offlineText;
  private View bannerBackground;
  /**
   * Starts as Unknown so the first updateBanner sets visibility directly instead of animating.
   */
  private BannerState currentState = BannerState.Unknown;

  public BannerController(View rootView) {
    context = rootView.getContext();
    settings = ApplicationController.getInstance().getSettings();

    bannerView = rootView.findViewById(ViewIds.banner);
    bannerBackground = rootView.findViewById(ViewIds.banner_background);
    trialText = (TextView)rootView.findViewById(ViewIds.trial_banner_text);
    offlineText = (TextView)rootView.findViewById(ViewIds.offline_banner_text);

    FontHelper.applyDefaultFont(trialText);
    FontHelper.applyDefaultFont(offlineText);

    settings.addSettingsListener(this);
    updateBanner();
  }

  public void updateBanner() {
    BannerState state = computeBannerState();
    // Repeated calls that yield the same state do nothing, so the expand or collapse animation
    // does not replay.
    if (state != currentState) {
      switch (state) {
        case TrialExpiration:
          trialText.setVisibility(View.VISIBLE);
          offlineText.setVisibility(View.GONE);
          break;
        case OfflineMode:
          trialText.setVisibility(View.GONE);
          offlineText.setVisibility(View.VISIBLE);
          break;
      }
      // The transition depends on the previous state: from Unknown visibility is set at once, from
      // Collapsed a shown state expands over 200 ms, and from a shown state Collapsed collapses;
      // between the two shown states only the text visibility changes.
      switch (currentState) {
        case Unknown:
          if (state == BannerState.Collapsed) {
            bannerView.setVisibility(View.GONE);
          }
          else {
            bannerView.setVisibility(View.VISIBLE);
          }
          break;
        case Collapsed:
          if (state != BannerState.Collapsed) {
            ViewAnimations.expandView(bannerView, 200);
          }
          break;
        default:
          if (state == BannerState.Collapsed) {
            ViewAnimations.collapseView(bannerView, 200);
          }
      }
      currentState = state;
    }
  }

  private BannerState computeBannerState() {
    // This check comes first, so it takes priority over the trial countdown.
    if (settings.isNotificationsEnabled()) {
      return BannerState.OfflineMode;
    }
    LoginTable loginTable = new LoginTable();
    if (loginTable.getUserType() == AccountType.utTrial) {
      int days = daysUntilExpiry(loginTable);
      // Also covers zero and negative values, i.e. an expiry already passed.
      if (days <= 1) {
        trialText.setText(context.getString(JukeResources.trial_expires_today));
        return BannerState.TrialExpiration;
      } else if (days <= 3) {
        trialText.setText(context.getString(JukeResources.trial_expires_soon).replace("%@", "" + days));
        return BannerState.TrialExpiration;
      }
    }
    return BannerState.Collapsed;
  }

  public void pulseBackground() {
    ViewAnimations.pulse(bannerBackground);
  }

  @Override
  public void onSettingChanged(AppSettings settings, String name) {
    if ("offlineMode".equals(name)) {
      updateBanner();
    }
  }

  private int daysUntilExpiry(LoginTable loginTable) {
    Date expires = loginTable.getExpiration();
    Date now = new Date();
    // The hours step uses integer division before dividing by 24.0. Example: 36 hours left gives
    // 36 / 24.0 = 1.5, and the ceiling is 2. Example: 90 minutes left truncates to 1 hour, giving
    // a ceiling of 1.
    return (int)Math.ceil((expires.getTime() - now.getTime()) / 1000L / 60L / 60L / 24.0);
  }

}
