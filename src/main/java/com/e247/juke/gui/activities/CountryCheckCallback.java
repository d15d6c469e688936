/*
 * Runs the country check started from the welcome screen's register area and, when it returns,
 * either shows a geoblock toast, or opens the registration form and closes the welcome screen, or
 * falls back to the offline check; the register area is re-enabled in every branch.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;

import com.e247.juke.JukeResources;
import com.e247.juke.entities.LoginCredentials;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.CountryLoginTask;

class CountryCheckCallback extends CountryLoginTask
{

   /**
    * The welcome activity is reached as owner.owner.owner, through RegisterFlowRunnable and then
    * RegisterFlowClickListener.
    */
   final RegisterFlowRunnable owner;

   CountryCheckCallback(RegisterFlowRunnable registerFlowRunnable)
   {
      this.owner = registerFlowRunnable;
   }

   @Override
   public void onComplete(BackgroundTask<LoginCredentials> result)
   {
      if (result.hasResult() && !result.hasError())
      {
         // An incomplete credentials result is shown as a registration block, and the user stays
         // on the welcome screen.
         if (result.getResult().isIncomplete())
            owner.owner.owner.toaster.showToast(owner.owner.owner.getString(JukeResources.error_registration_geoblocked));
         else
         {
            owner.owner.owner.startActivity(new Intent(owner.owner.owner, RegistrationFormActivity.class));
            owner.owner.owner.finish();
         }
         
         owner.owner.owner.registerLayout.setEnabled(true);
      }
      else
      {
         owner.owner.owner.checkOffline();
         owner.owner.owner.registerLayout.setEnabled(true);
      }
   }
}
