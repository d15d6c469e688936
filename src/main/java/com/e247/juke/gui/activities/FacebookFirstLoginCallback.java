/*
 * Handles the result of a Facebook login attempted from the welcome screen. A valid session goes
 * to the main screen, while the known server messages either continue into Facebook registration
 * through registerUser or show a login error through the activity. When the attempt is flagged
 * with subscribe, success and every failure are also sent as analytics events. A failure label
 * comes from the server message, from a missing response, or from the session's error resource.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.FacebookLoginTask;
import com.google.analytics.tracking.android.EasyTracker;

class FacebookFirstLoginCallback extends FacebookLoginTask
{

   final WelcomeActivity owner;
   final boolean subscribe;
   /**
    * These copies of email, id and token are kept apart from the superclass arguments so the
    * not-connected branch can pass them on to registerUser.
    */
   final String email;
   final String facebookId;
   final String facebookToken;

   /**
    * The first three arguments go to the login task; WelcomeActivity.loginWithFacebook passes the
    * same email, id and token again as email2, facebookId and facebookToken.
    */
   FacebookFirstLoginCallback(WelcomeActivity welcomeActivity, String email, String id, String accessToken, boolean subscribe, String email2, String facebookId, String facebookToken)
   {
      super(email, id, accessToken);
      this.owner = welcomeActivity;
      this.subscribe = subscribe;
      this.email = email2;
      this.facebookId = facebookId;
      this.facebookToken = facebookToken;
   }

   @Override
   public void onLoginResult(LoginSession session, Exception exception)
   {
      // These defaults make a null session count as invalid, with no error and no message, so it
      // ends in the network error branch below and is then tracked as an empty server response.
      boolean isValidSession = false;
      boolean error = false;
      String message = null;
      if (session != null)
      {
         isValidSession = session.isValid();
         error = session.hasError();
         message = session.getErrorMessage();
      }
         
      if (isValidSession)
      {
         owner.navigateToMain();
         if (subscribe)
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginSucceded", ApplicationController.getInstance().getSecureBaseUrl(), 0L);
      }
      else
      {
         // On a plain login (subscribe false) this message hands the Facebook credentials to
         // registerUser; on a registration attempt it is shown as a registration failure instead.
         if ("not_connected_facebook_user".equals(message))
         {
            if (!subscribe)
               owner.registerUser(email, facebookId, facebookToken);
            else
               owner.showLoginError(session, owner.getString(JukeResources.facebook_registration_failed));
         }
         else if ("juke_user_exists".equals(message))
         {
            owner.showLoginError(session, owner.getString(JukeResources.juke_user_exists));
         }
         else if ("facebook_token_invalid".equals(message))
         {
            owner.showLoginError(session, owner.getString(JukeResources.facebook_token_invalid));
         }
         else if (error)
            owner.showLoginError(session, session.resolveError(owner));
         else
            owner.showLoginError(session, owner.getString(JukeResources.network_error));

         // The tracking label prefers the raw server message, then a null-session marker, then the
         // session's error resource code; for example, a session with no message and
         // LOGIN_EXPIRED_ERROR is tracked as Login expired.
         if (subscribe)
         {
            if (message != null)
               EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", message, 0L);
            else if (session == null)
               EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Empty server response", 0L);
            else
            {
               int errorRes = session.getErrorRes();
               if(errorRes == LoginSession.INVALID_LOGIN_ERROR)
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Invalid login", 0L);
               else if(errorRes == LoginSession.LOGIN_EXPIRED_ERROR)
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Login expired", 0L);
               else if(errorRes == LoginSession.USER_NOT_ACTIVATED_ERROR)
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Needs activation", 0L);
               else if(errorRes == LoginSession.PAYMENT_EXPIRED_ERROR)
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Payment expired", 0L);
               else if(errorRes == LoginSession.MAINTENANCE_ERROR)
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Site down for maintenance", 0L);
               else if(errorRes == LoginSession.TRIAL_EXPIRED_ERROR)
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Trial expired", 0L);
               else
                  EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Unknown cause", 0L);
            }
         }
      }
   }
}
