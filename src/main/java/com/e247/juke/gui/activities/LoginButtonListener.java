/*
 * Opens the login form from the welcome screen with FLAG_ACTIVITY_CLEAR_TOP, then finishes the
 * welcome screen whatever startIfResolvable did.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.view.View;

import com.e247.juke.gui.ActivityLauncher;

class LoginButtonListener implements View.OnClickListener
{

   final WelcomeActivity owner;

   LoginButtonListener(WelcomeActivity welcomeActivity)
   {
      this.owner = welcomeActivity;
   }

   @Override
   public void onClick(View v)
   {
      ActivityLauncher.startIfResolvable(owner, LoginFormActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
      owner.finish();
   }
}
