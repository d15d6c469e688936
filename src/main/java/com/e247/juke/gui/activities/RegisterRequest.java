/*
 * Sends the registration form to the server and acts on the answer. On SUCCESS it opens
 * RegistrationCompletedActivity with the entered email and password as extras and marks the form
 * to finish on pause. On any other status, or when the task fails, it shows a toast and re-enables
 * the register button. Non-success statuses are also logged and sent to analytics with the server
 * message.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.OfflineException;
import com.e247.juke.entities.ApiResponse;
import com.e247.juke.entities.ResultCode;
import com.e247.juke.task.AccountLoginTask;
import com.e247.juke.task.BackgroundTask;
import com.google.analytics.tracking.android.EasyTracker;

class RegisterRequest extends AccountLoginTask
{

   final RegisterClickListener owner;

   /**
    * optOut receives the subscribe checkbox state from RegisterClickListener and is passed
    * straight on to AccountLoginTask.
    */
   RegisterRequest(RegisterClickListener registerClickListener, String firstName, String lastName, String emailStr, String passwordStr, String passwordRetypeStr, boolean optOut)
   {
      super(firstName, lastName, emailStr, passwordStr, passwordRetypeStr, optOut);
      this.owner = registerClickListener;
   }

   @Override
   public void onComplete(BackgroundTask<ApiResponse> result)
   {
      if (result.hasResult() && !result.hasError())
      {
         ApiResponse response = result.getResult();
         if (response.getStatus() == ResultCode.SUCCESS)
         {
            // finishOnPause is set before startActivity so the form finishes itself as soon as the
            // completion screen covers it.
            owner.owner.finishOnPause = true;
            Intent intent = new Intent(owner.owner, RegistrationCompletedActivity.class);
            Bundle extras = new Bundle();
            // The extras are read from the form fields when the response arrives, so they hold
            // whatever the fields contain at that moment.
            extras.putString("email", owner.owner.email.getText().toString());
            extras.putString("password", owner.owner.password.getText().toString());
            intent.putExtras(extras);
            owner.owner.startActivity(intent);

         }
         else if (response.getStatus() == ResultCode.ERROR_USER_ALREADY_EXIST)
         {
            owner.owner.toaster.showToast(owner.owner.getString(JukeResources.register_user_exists));
            owner.owner.registerButton.setEnabled(true);
            
            Logger.error("RegistrationFormActivity", response.getMessage());
         }
         else
         {
            owner.owner.toaster.showToast(owner.owner.getString(JukeResources.register_failed));
            owner.owner.registerButton.setEnabled(true);
            
            Logger.error("RegistrationFormActivity", response.getMessage());
         }

         // The button is re-enabled for every answered request, SUCCESS included.
         owner.owner.registerButton.setEnabled(true);

         if (response.getStatus() != ResultCode.SUCCESS)
            EasyTracker.getTracker().trackEvent("Registration", "Failed", response.getMessage(), 0L);
      }
      else
      {
         // When there is no result or there is an error, an OfflineException gets the offline
         // notice and any other failure gets the generic network error.
         if (result.getError() instanceof OfflineException)
            owner.owner.toaster.showToast(JukeResources.offline_notice);
         else
            owner.owner.toaster.showToast(JukeResources.network_error);

         owner.owner.registerButton.setEnabled(true);
      }

   }
}
