/*
 * Click handler for the Facebook login button that passes a FacebookLoginRunnable, which opens a
 * Facebook session, to the welcome activity's runIfOnline.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class FacebookLoginClickListener implements View.OnClickListener
{

   final WelcomeActivity owner;

   FacebookLoginClickListener(WelcomeActivity welcomeActivity)
   {
      this.owner = welcomeActivity;
   }

   @Override
   public void onClick(View v)
   {
      owner.runIfOnline(new FacebookLoginRunnable(this));
   }
}
