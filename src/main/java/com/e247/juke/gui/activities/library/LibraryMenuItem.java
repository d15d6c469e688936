/*
 * Describes one library menu entry: a title resource, an icon resource, the screen it opens and an
 * optional count source. getTitle appends the count in parentheses when it is positive. launch
 * pushes the target activity onto the navigation group, keyed by its class name.
 */
package com.e247.juke.gui.activities.library;

import android.content.Context;
import android.content.Intent;

import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.BaseActivity;

class LibraryMenuItem {
   private Class<? extends BaseActivity> activityClass;
   private int iconRes;
   private LibraryCountSource2 countSource;
   private int titleRes;

   public LibraryMenuItem(int titleResourceId, int iconResourceId, Class<? extends BaseActivity> launchActivity) {
      // A null count source means the title never gets a count suffix.
      this(titleResourceId, iconResourceId, launchActivity, null);
   }

   public LibraryMenuItem(int titleResourceId, int iconResourceId, Class<? extends BaseActivity> launchActivity, LibraryCountSource2 countSource) {
      this.titleRes = titleResourceId;
      this.iconRes = iconResourceId;
      this.activityClass = launchActivity;
      this.countSource = countSource;
   }

   public String getTitle(Context context) {
      String suffix = "";
      if (this.countSource != null) {
         int count = this.countSource.getCount();
         // Zero or negative counts leave the title bare; a count of 12, for example, appends "
         // (12)".
         if (count > 0) {
            suffix = " (" + count + ")";
         }
      }
      return context.getString(titleRes) + suffix;
   }

   public int getIconRes() {
      return this.iconRes;
   }

   public void launch(NavigationActivityGroup navigation, BaseActivity activity) {
      // Keying by the class name means that each target screen has a single stack entry name.
      navigation.pushActivity(this.activityClass.getName(), new Intent(activity, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
   }
}
