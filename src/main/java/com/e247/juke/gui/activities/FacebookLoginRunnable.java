/*
 * Deferred action given to runIfOnline that opens a Facebook session on the welcome activity,
 * reached through the click listener.
 */
package com.e247.juke.gui.activities;

class FacebookLoginRunnable implements Runnable
{

   final FacebookLoginClickListener owner;

   FacebookLoginRunnable(FacebookLoginClickListener facebookLoginClickListener)
   {
      this.owner = facebookLoginClickListener;
   }

   @Override
   public void run()
   {
      owner.owner.openFacebookSession();
   }
}
