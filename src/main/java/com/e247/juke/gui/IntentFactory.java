package com.e247.juke.gui;

import android.app.Activity;
import android.content.Intent;

/**
 * Creates the Intent objects used by ActivityLauncher; an alternative implementation
 * can be set through ActivityLauncher.setIntentFactory.
 *
 */
public class IntentFactory {

  /**
   * @return new Intent that starts activity cls.
   */
  public Intent createIntent(Activity activity, Class<?> cls) {
    // Subclasses can override this to return a different Intent for a class.
    return new Intent(activity, cls);
  }

}
