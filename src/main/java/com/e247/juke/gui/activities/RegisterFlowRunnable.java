/*
 * Deferred action given to runIfOnline; it launches the country check task, whose
 * CountryCheckCallback decides whether registration continues.
 */
package com.e247.juke.gui.activities;

class RegisterFlowRunnable implements Runnable
{

   final RegisterFlowClickListener owner;

   RegisterFlowRunnable(RegisterFlowClickListener registerFlowClickListener)
   {
      this.owner = registerFlowClickListener;
   }

   @Override
   public void run()
   {
      new CountryCheckCallback(this).execute2();
   }
}
