/*
 * Lets a tap anywhere on the subscribe row flip the registration form's subscribe checkbox, not
 * only a tap on the box itself.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class SubscribeToggleListener implements View.OnClickListener
{

   final RegistrationFormActivity owner;

   SubscribeToggleListener(RegistrationFormActivity registrationFormActivity)
   {
      this.owner = registrationFormActivity;
   }

   @Override
   public void onClick(View v)
   {
      owner.subscribeCheckBox.setChecked(!owner.subscribeCheckBox.isChecked());
   }
}
