/*
 * Click handler for the welcome screen's register area that passes a RegisterFlowRunnable to
 * runIfOnline to start the country check.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class RegisterFlowClickListener implements View.OnClickListener
{

   final WelcomeActivity owner;

   RegisterFlowClickListener(WelcomeActivity welcomeActivity)
   {
      this.owner = welcomeActivity;
   }

   @Override
   public void onClick(View v)
   {
      owner.runIfOnline(new RegisterFlowRunnable(this));
   }
}
