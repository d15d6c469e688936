/*
 * Receives the Graph API /me response requested by FacebookSessionCallback. It reads the user's id
 * and email and starts a Facebook login on the welcome activity, using the session's access token
 * and register set to false.
 */
package com.e247.juke.gui.activities;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

class FacebookMeCallback implements Request.Callback
{

   final FacebookSessionCallback owner;
   final Session session;

   FacebookMeCallback(FacebookSessionCallback facebookSessionCallback, Session session)
   {
      this.owner = facebookSessionCallback;
      this.session = session;
   }

   @Override
   public void onCompleted(Response response)
   {
      // Any failure, such as a null graph object on an error response or a property that is not a
      // String, is logged and shown as the Facebook access toast.
      try
      {
         GraphObject graphObject = response.getGraphObject();
         String id = (String) graphObject.getProperty("id");
         String email = (String) graphObject.getProperty("email");
         String token = session.getAccessToken();
         owner.owner.loginWithFacebook(email, id, token, false);
      }
      catch (Exception e)
      {
         Logger.errorWithCause("WelcomeActivity", "Failed to open facebook session", e);
         owner.owner.toaster.showToast(JukeResources.facebook_access_failed);
      }
   }
}
