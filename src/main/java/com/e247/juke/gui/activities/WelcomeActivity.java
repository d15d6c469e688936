/*
 * Welcome screen that offers the register flow, the login form and, when configured, Facebook
 * login. The listeners and callbacks in this package call back into it. openFacebookSession starts
 * the Facebook path, FacebookSessionCallback and FacebookMeCallback feed loginWithFacebook, and
 * its FacebookFirstLoginCallback then navigates to main, shows showLoginError, or calls
 * registerUser, which starts FacebookTermsCallback. A result with request code 267549362 supplies
 * credentials to registerWithFacebook. progressView and registerLayout are package-visible so
 * those helpers can show progress and re-enable the register area.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.ConfigRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.settings.SupportEmailSender;
import com.e247.juke.store.LoginSession;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;

public class WelcomeActivity extends BaseActivity
{
   View progressView;
   LinearLayout registerLayout;
   private LinearLayout buttonPanel;
   private View loginButton;
   private View facebookLoginButton;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(LayoutResources.welcome);
      progressView = findViewById(ViewIds.progressBar);
      registerLayout = (LinearLayout) findViewById(ViewIds.register);
      buttonPanel = (LinearLayout) findViewById(ViewIds.buttonPanel);
      loginButton = findViewById(ViewIds.login);
      facebookLoginButton = findViewById(ViewIds.facebookLogin);

      View welcomeText = findViewById(ViewIds.welcomeText);
      FontHelper.applyFont(welcomeText, "font/Regular.ttf");

      View title = findViewById(ViewIds.register_title);
      FontHelper.applyFont(title, "font/Bold.ttf");

      View description = findViewById(ViewIds.register_description);
      FontHelper.applyFont(description, "font/Bold.ttf");

      FontHelper.applyFont(findViewById(ViewIds.facebookText1), "font/Regular.ttf");
      FontHelper.applyFont(findViewById(ViewIds.facebookText2), "font/Facebook.otf");
      FontHelper.applyFont(loginButton, "font/Regular.ttf");

      // Facebook login is shown only when an app id is set and the flavour flag allows it; an
      // already open active session is closed and its token cleared, so the screen starts with no
      // open Facebook session.
      boolean facebookEnabled = !StringUtils.isBlank(getString(JukeResources.config_sharing_facebook_app_id));
      boolean facebookEnabledInFlavour = getResources().getBoolean(ConfigRes.config_facbook_login_enabled);
      if (facebookEnabled && facebookEnabledInFlavour)
      {
         Session session = Session.getActiveSession();
         if (session != null && session.isOpened())
            session.closeAndClearTokenInformation();

         facebookLoginButton.setVisibility(View.VISIBLE);
         facebookLoginButton.setOnClickListener(new FacebookLoginClickListener(this));
      }
      else
         facebookLoginButton.setVisibility(View.GONE);

      registerLayout.setOnClickListener(new RegisterFlowClickListener(this));
      loginButton.setOnClickListener(new LoginButtonListener(this));

      // The layout is fitted to the current orientation here, and again in onConfigurationChanged
      // when the activity handles rotation itself.
      int orientation = getResources().getConfiguration().orientation;
      updateLayoutForOrientation(orientation == Configuration.ORIENTATION_PORTRAIT);
   }

   /**
    * Stacks the register area and button panel vertically in portrait and side by side in
    * landscape, then sizes the buttons from the screen width. For example, a 1080 pixel wide
    * screen with 16 pixels of total horizontal panel padding gives width 1064, and each button
    * gets 1048 in portrait or 516 in landscape.
    */
   private void updateLayoutForOrientation(boolean vertical)
   {
      int orientation = vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
      registerLayout.setOrientation(orientation);
      buttonPanel.setOrientation(orientation);
   
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
   
      TextView welcomeText = (TextView) findViewById(ViewIds.welcomeText);
      int width = metrics.widthPixels - 16;
      int buttonWidth = vertical ? width : width / 2;
      buttonWidth -= buttonPanel.getPaddingLeft() + buttonPanel.getPaddingRight();
      
      loginButton.getLayoutParams().width = buttonWidth;
      facebookLoginButton.getLayoutParams().width = buttonWidth;
      welcomeText.getLayoutParams().width = width;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);
      updateLayoutForOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
   }

   /**
    * Builds a new Facebook session each time. The shared-preferences token cache is cleared first
    * so no stored token is reused. The new session becomes the active one so onActivityResult can
    * forward results to it. openForRead then asks for the email permission, and
    * FacebookSessionCallback receives the state changes.
    */
   final void openFacebookSession()
   {
      Session.OpenRequest request = new Session.OpenRequest(this);
      request.setPermissions(Arrays.asList("email"));
      request.setCallback(new FacebookSessionCallback(this));

      ApplicationController controller = ApplicationController.getInstance();
      TokenCachingStrategy cache = new SharedPreferencesTokenCachingStrategy(controller);
      cache.clear();

      Session session = new Session.Builder(controller).setTokenCachingStrategy(cache).build();
      Session.setActiveSession(session);
      session.openForRead(request);
   }

   @Override
   public void onBackPressed()
   {
      // Back on the welcome screen logs out through the application controller and does not call
      // the default back handling.
      ApplicationController.getInstance().logout();
   }

   /**
    * If any of the three values is empty, nothing happens and no message is shown. register
    * becomes the callback's subscribe flag, and email, id and token are passed twice: once for the
    * login task and once for a later registerUser call.
    */
   void loginWithFacebook(String email, String id, String accessToken, boolean register)
   {
      if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(accessToken))
         new FacebookFirstLoginCallback(this, email, id, accessToken, register, email, id, accessToken).execute2(progressView);
   }

   /**
    * Called by FacebookFirstLoginCallback for the not_connected_facebook_user message; it records
    * a registration start and hands the credentials to FacebookTermsCallback, again doing nothing
    * if any value is empty.
    */
   void registerUser(String email, String id, String accessToken)
   {
      if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(accessToken))
      {
         EasyTracker.getTracker().trackEvent("Registration", "Started", ApplicationController.getInstance().getSecureBaseUrl(), 0L);
         new FacebookTermsCallback(this, id, accessToken, email).execute2(progressView);
      }
   }

   /**
    * Reached only from onActivityResult; empty values skip registration without any message, as in
    * the other Facebook entry points.
    */
   private void registerWithFacebook(String email, String id, String accessToken)
   {
      if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(accessToken))
         new FacebookRegisterCallback(this, accessToken, email, id, accessToken).execute2(progressView);
   }

   final void navigateToMain()
   {
      new NavigateToMainTask(this, toaster).execute(new Void[0]);
   }

   /**
    * With a support email configured, the error appears in a dialog whose support button goes to
    * ResultListener with the session, which can be null after an empty response; otherwise the
    * message is a plain toast.
    */
   void showLoginError(LoginSession session, String defaultMessage)
   {
      SupportEmailSender supportEmailSender = new SupportEmailSender(this);
      if (supportEmailSender.isEmailConfigured())
         toaster.showConfirmDialog(getString(JukeResources.toast_login_failed),
                             defaultMessage,
                             getString(JukeResources.ok),
                             getString(JukeResources.contact_support),
                             new ResultListener(this, supportEmailSender, session));
      else
         toaster.showToast(defaultMessage);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // request code of the activity returning Facebook credentials
      if (requestCode == 267549362)
      {
         // Missing extras come back as null strings, and registerWithFacebook then skips
         // registration.
         if (resultCode == RESULT_OK)
         {
            Bundle extras = data.getExtras();
            String id = extras.getString("facebook_id");
            String accessToken = extras.getString("facebook_token");
   
            String email = extras.getString("facebook_email");
            registerWithFacebook(email, id, accessToken);
         }
      }
      else
      {
         // Every other request code is forwarded to the active Facebook session, which needs it to
         // finish its login and permission dialogs.
         Session session = Session.getActiveSession();
         if (session != null)
            session.onActivityResult(this, requestCode, resultCode, data);
      }
   }
}
