package com.e247.juke.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Utility to launch activities only if they can be resolved.
 */
public class ActivityLauncher {

  private static IntentFactory intentFactory = new IntentFactory();

  /**
   * Sets an alternative intent factory that is used to get Intents to start specific activities in Android.
   *
   * @param intentFactory the factory for creating Intent objects.
   */
  public static void setIntentFactory(IntentFactory intentFactory) {
    ActivityLauncher.intentFactory = intentFactory;
  }

  /**
   * Launches activity if it can be resolved, else does nothing.
   * @return true if the activity could be resolved (and started), else false.
   */
  public static boolean startIfResolvable(Activity from, Class<?> activity) {
    // No flags and no extras are used.
    return startFirstResolvable(from, new Class<?>[] { activity }, new int[0]);
  }

  /**
   * Launches activity if it can be resolved, else does nothing.
   * @return true if the activity could be resolved (and started), else false.
   */
  public static boolean startIfResolvable(Activity from, Class<?> activity, int... intentFlags) {
    return startFirstResolvable(from, new Class<?>[] { activity }, null, intentFlags);
  }

  /**
   * Launches the first activity that can be resolved.
   * @return true if any activity could be resolved, else false.
   */
  public static boolean startFirstResolvable(Activity from, Class<?>... activities) {
    return startFirstResolvable(from, activities, new int[0]);
  }

  /**
   * Launches the first activity that can be resolved.
   * @return true if any activity could be resolved, else false.
   */
  public static boolean startFirstResolvable(Activity from, Class<?>[] activities, int... intentFlags) {
    return startFirstResolvable(from, activities, null, intentFlags);
  }

  /**
   * Launches the first activity that can be resolved.
   * @param activities What activities to try in which order; at most the first resolvable one is launched.
   * @param extras Extra data to add to the intent, if any.
   * @param intentFlags Flags to set for the intent, if any.
   * @return true if any activity could be resolved, else false.
   */
  public static boolean startFirstResolvable(Activity from, Class<?>[] activities, Bundle extras, int... intentFlags) {
    boolean started = false;
    for (Class<?> activity : activities) {
      // Create a new intent.
      Intent intent = intentFactory.createIntent(from, activity);
      // Pass on any attached information.
      Intent source = from.getIntent();
      if (source != null) {
        intent.setData(source.getData());
      }
      // Add any extra information.
      if (extras != null) {
        intent.putExtras(extras);
      }
      for (int flag : intentFlags) {
        intent.addFlags(flag);
      }
      // Check if we can resolve the intent to at least one activity.
      if (from.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
        from.startActivity(intent);
        started = true;
        break;
      }
    } // for
    return started;
  }

  /**
   * @return true if the activity is an instance of one of the given classes.
   */
  public static boolean matchesAny(Activity activity, Class<?>[] activities) {
    for (Class<?> c : activities) {
      if (c.isInstance(activity)) {
        return true;
      }
    }
    return false;
  }
}
