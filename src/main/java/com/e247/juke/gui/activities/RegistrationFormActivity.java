/*
 * Shows the registration form, checks each field as it loses focus, and lets RegisterClickListener
 * validate all fields at once before RegisterRequest submits them. The views, subscribeCheckBox,
 * registerButton and finishOnPause are package-visible so those helper classes can read the input,
 * toggle the button and ask the form to close. finishOnPause makes onPause finish the activity
 * once another screen has been started over it. Setup failures in onCreate are logged, not thrown,
 * which leaves any field not yet assigned null.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.FontHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.regex.Pattern;

public class RegistrationFormActivity extends BaseActivity implements View.OnFocusChangeListener
{
   View progressView;
   EditText firstName;
   EditText lastName;
   EditText email;
   EditText password;
   EditText passwordRetype;
   private TextView registrationInfo;
   private View subscribeLayout;
   CheckBox subscribeCheckBox;
   Button registerButton;
   /**
    * Set to true by a successful registration or by onBackPressed; onPause then finishes the
    * activity so the form does not stay behind the next screen.
    */
   boolean finishOnPause = false;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      // super.onCreate and all the view wiring sit inside the try block, so an exception part way
      // through leaves the remaining views unwired and is only logged.
      try
      {
         super.onCreate(savedInstanceState);
         setContentView(LayoutResources.registration_form);

         progressView = findViewById(ViewIds.progressBar);
         firstName = (EditText) findViewById(ViewIds.first_name);
         lastName = (EditText) findViewById(ViewIds.last_name);
         email = (EditText) findViewById(ViewIds.email);
         password = (EditText) findViewById(ViewIds.password);
         passwordRetype = (EditText) findViewById(ViewIds.password_retype);
         registrationInfo = (TextView) findViewById(ViewIds.registration_info);
         subscribeLayout = findViewById(ViewIds.subscribe_layout);
         subscribeCheckBox = (CheckBox) findViewById(ViewIds.subscribe);
         TextView subscribeText = (TextView) findViewById(ViewIds.subscribe_to_newsletter);
         registerButton = (Button) findViewById(ViewIds.register);
   
         Spanned infoText = buildRegistrationInfo();
         registrationInfo.setText(infoText);
   
         FontHelper.applyFont(findViewById(ViewIds.title), "font/Regular.ttf");
         FontHelper.applyFont(firstName, "font/Regular.ttf");
         FontHelper.applyFont(lastName, "font/Regular.ttf");
         FontHelper.applyFont(email, "font/Regular.ttf");
         FontHelper.applyFont(password, "font/Regular.ttf");
         FontHelper.applyFont(passwordRetype, "font/Regular.ttf");
         FontHelper.applyFont(registrationInfo, "font/Regular.ttf");
         FontHelper.applyFont(subscribeText, "font/Regular.ttf");
         FontHelper.applyFont(registerButton, "font/Regular.ttf");
   
         // These listeners feed onFocusChange, which validates only the field being left.
         firstName.setOnFocusChangeListener(this);
         lastName.setOnFocusChangeListener(this);
         email.setOnFocusChangeListener(this);
         password.setOnFocusChangeListener(this);
         passwordRetype.setOnFocusChangeListener(this);
   
         // LinkMovementMethod makes the links in the parsed HTML info text clickable.
         registrationInfo.setMovementMethod(LinkMovementMethod.getInstance());
         subscribeLayout.setOnClickListener(new SubscribeToggleListener(this));
         registerButton.setOnClickListener(new RegisterClickListener(this));
   
         // The registration start event is labelled with the secure base URL.
         EasyTracker.getTracker().trackEvent("Registration", "Started", ApplicationController.getInstance().getSecureBaseUrl(), 0L);
      }
      catch (Exception e)
      {
         Logger.errorWithCause("RegistrationFormActivity", "Failed to start activity", e);
      }
   }

   /**
    * Fills the placeholders in the registration_info HTML string and parses it. For example, a
    * template containing {terms_link} and {host} gets the terms URL and the value of
    * getSecureBaseUrl; String.replace substitutes every occurrence of each placeholder.
    */
   private Spanned buildRegistrationInfo()
   {
      String textHtml = getString(JukeResources.registration_info);

      String isoCountry = ApplicationController.getInstance().getSecureBaseUrl();
      String language = getString(JukeResources.language_tag); 
      String terms = getString(JukeResources.config_url_terms);
      String privacy = getString(JukeResources.config_url_privacy);

      textHtml = textHtml.replace("{terms_link}", terms);
      textHtml = textHtml.replace("{privacy_link}", privacy);
      textHtml = textHtml.replace("{host}", isoCountry);
      textHtml = textHtml.replace("{lang}", language);

      Spanned infoText = Html.fromHtml(textHtml);

      return infoText;
   }

   @Override
   protected void onPause()
   {
      super.onPause();

      if (finishOnPause)
      {
         finish();
      }
   }

   @Override
   public void onBackPressed()
   {
      // Back marks the form to finish on pause and starts the welcome screen without animation, so
      // the welcome screen replaces the form.
      finishOnPause = true;
      startActivity(new Intent(this, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus)
   {
      // Only leaving a field triggers validation, so the field being typed into is not flagged
      // mid-edit.
      if (!hasFocus)
         validateField(view);
   }

   // a null view validates every field
   boolean validateField(View view)
   {
      // errors collects failures across all checked fields instead of returning early, so a full
      // check marks every invalid field at once, and the result is true only when no checked field
      // failed. Fields not being checked keep their previous error state.
      boolean errors = false;

      if (view == null || view == firstName)
      {
         if (firstName.getText().length() == 0)
         {
            errors = true;
            firstName.setError(getText(JukeResources.error_required));
         }
         else
            firstName.setError(null);
      }

      if (view == null || view == lastName)
      {
         if (lastName.getText().length() == 0)
         {
            errors = true;
            lastName.setError(getText(JukeResources.error_required));
         }
         else
            lastName.setError(null);
      }

      if (view == null || view == email)
      {
         if (email.getText().length() == 0)
         {
            errors = true;
            email.setError(getText(JukeResources.error_required));
         }
         else if (!isValidEmail(email.getText()))
         {
            errors = true;
            email.setError(getText(JukeResources.invalid_email));
         }
         else
         {
            email.setError(null);
         }
      }

      if (view == null || view == password)
      {
         if (password.getText().length() == 0)
         {
            errors = true;
            password.setError(getText(JukeResources.error_required));
         }
         else
         {
            // A non-empty password that breaks the character, length or case rules gets the
            // invalid_password message.
            if (!isValidPassword(password.getText()))
            {
               errors = true;
               password.setError(getText(JukeResources.invalid_password));
            }
            else
            {
               password.setError(null);
            }
         }
      }

      if (view == null || view == passwordRetype)
      {
         if (passwordRetype.getText().length() == 0)
         {
            errors = true;
            passwordRetype.setError(getText(JukeResources.error_required));
         }
         else
         {
            // The retype is compared with the current password text, so editing the password later
            // does not re-check the retype until the retype loses focus again or the form is
            // submitted.
            if (!passwordRetype.getText().toString().equals(password.getText().toString()))
            {
               errors = true;
               passwordRetype.setError(getText(JukeResources.error_passwords_match));
            }
            else
            {
               passwordRetype.setError(null);
            }
         }
      }

      return !errors;
   }

   /**
    * Requires 7 to 32 ASCII letters or digits, with at least one lowercase and one uppercase
    * letter; for example, Abcdefg passes, abcdefg1 fails for lack of an uppercase letter, and Abc1
    * fails on length.
    */
   private boolean isValidPassword(CharSequence password)
   {
      return Pattern.matches("^[A-Za-z0-9]{7,32}$", password) &&
             Pattern.matches(".*[a-z].*", password) &&
             Pattern.matches(".*[A-Z].*", password);
   }

   /**
    * Pattern.matches tests the whole input: at least one character, an @, at least one character,
    * a dot, then only lowercase letters to the end.
    */
   private boolean isValidEmail(CharSequence email)
   {
      return Pattern.matches(".+@.+\\.[a-z]+", email);
   }
}
