/*
 * Handles the register button on the registration form. When every field passes validation, it
 * disables the button and starts RegisterRequest with the field texts and the checkbox state,
 * showing the form's progress view.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class RegisterClickListener implements View.OnClickListener
{

   final RegistrationFormActivity owner;

   RegisterClickListener(RegistrationFormActivity registrationFormActivity)
   {
      this.owner = registrationFormActivity;
   }

   @Override
   public void onClick(View view)
   {
      // validateField(null) checks and marks every field, so nothing is sent while any error
      // remains; the button stays disabled until RegisterRequest re-enables it.
      if (owner.validateField(null))
      {
         owner.registerButton.setEnabled(false);
         new RegisterRequest(this,
                             owner.firstName.getText().toString(),
                             owner.lastName.getText().toString(),
                             owner.email.getText().toString(),
                             owner.password.getText().toString(),
                             owner.passwordRetype.getText().toString(),
                             owner.subscribeCheckBox.isChecked()).execute2(owner.progressView);
      }
   }
}
