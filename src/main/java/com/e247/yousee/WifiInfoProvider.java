package com.e247.yousee;

import android.content.Context;
import android.net.ConnectivityManager;

import com.e247.util.net.ResponseListener;
import com.e247.juke.api.ApiMethod;

import java.util.Map;

/**
 * Provides callback to modify API HTTP requests. Implements ResponseListener.
 * 
 */
public class WifiInfoProvider implements ResponseListener {
	
	/**
	 * Check HTTP request type and modifies the request by adding additional parameters.
	 * @param method The API method to modify.
	 * @param values The original parameters of the request.
	 */
   @Override
   public void onBeforeRequest(ApiMethod method, Map<String, String> values) {
      // Only the device activation check gets the flag, and only while on WIFI; other requests
      // pass through unchanged.
      if((method == ApiMethod.ISACTIVEDEVICE) && isWifiConnected()) {
         values.put("onWifi", "true");
      }
   }
   
   /**
    * @return Whether the device is connected to WIFI.
    */
   private static boolean isWifiConnected() {
      boolean isWifi = false;
      try {
         // Any failure, such as a missing service or no WIFI network info, is treated as not on
         // WIFI.
         isWifi = ((ConnectivityManager) ApplicationController.getInstance()
               .getSystemService(Context.CONNECTIVITY_SERVICE))
               .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
      } catch(Exception ex) {}
      
      return isWifi;
   }
}
