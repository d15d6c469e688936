/*
 * Reacts to the Facebook session state changes requested by openFacebookSession. A failed login is
 * logged and shown as a toast. An opened session that lacks the email permission asks for it, and
 * an opened session that has it queries /me, whose answer FacebookMeCallback turns into a login.
 * Any exception thrown while handling an opened session is caught, logged and shown as the same
 * toast.
 */
package com.e247.juke.gui.activities;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

class FacebookSessionCallback implements Session.StatusCallback{

   final WelcomeActivity owner;

   FacebookSessionCallback(WelcomeActivity welcomeActivity){
      this.owner = welcomeActivity;
   }

   @Override
   public void call(Session session, SessionState state, Exception exception){
      if (state.equals(SessionState.CLOSED_LOGIN_FAILED))
      {
         Logger.errorWithCause("WelcomeActivity", "Failed to open facebook session", exception);
         owner.toaster.showToast(JukeResources.facebook_access_failed);
      }
      else if (state.isOpened() && session.isOpened())
      {
         try
         {
            List<String> permissions = Arrays.asList("email");
            if (!session.getPermissions().containsAll(permissions))
            {
               // If the permission is missing and an exception arrived with it, this ends in a
               // toast rather than another permission request.
               if (exception != null)
               {
                  Logger.errorWithCause("WelcomeActivity", "Failed to open facebook session", exception);
                  owner.toaster.showToast(JukeResources.facebook_access_failed);
               }
               else
               {
                  Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(owner, permissions);
                  session.requestNewReadPermissions(newPermissionsRequest);
               }
            }
            else
            {
               // Reached only with an opened session that holds the email permission;
               // FacebookMeCallback receives the session so it can read the access token.
               Request request = new Request(session, "/me");
               request.setCallback(new FacebookMeCallback(this,session));
               request.executeAsync();
            }
         }
         catch (Exception e)
         {
            Logger.errorWithCause("WelcomeActivity", "Failed to open facebook session", e);
            owner.toaster.showToast(JukeResources.facebook_access_failed);
         }
      }
      else
         if (exception != null)
            Logger.errorWithCause("WelcomeActivity", "Failed to open facebook session", exception);
   }
}
