/*
 * Turns a latitude/longitude pair into a "state, country" string with Geocoder in the US locale
 * and passes it, with the activity's regId, to postUserData.
 */
package com.galrolor.peepapp;

import android.location.Address;
import android.location.Geocoder;

import com.galrolor.peepapp.api.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class GeocodeCallback implements ApiClient.ResultCallback {
	final MainActivity activity;

	GeocodeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int result, Object ret) {
		// ret holds latitude at index 0 and longitude at index 1
		ArrayList<Double> coords = (ArrayList<Double>)ret;
		
		try
		{
			Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.US);
			List<Address> search = geocoder.getFromLocation((double)(coords.get(0)), (double)(coords.get(1)), 1);
			// An empty result list throws IndexOutOfBoundsException, which the handler below
			// catches as NOT_RESPONSE_GEOCODE_EX. A null admin area still yields text, for example
			// "null, Canada".
			String state = ((Address)search.get(0)).getAdminArea();
			String country = ((Address)search.get(0)).getCountryName();
			
			String address = state + ", " + country;
			
			activity.postUserData(activity.regId, address);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// Each of the three paths calls postUserData once, so the user data is still sent when
			// geocoding fails.
			activity.postUserData(activity.regId, "NOT_RESPONSE_GEOCODE_IO");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			activity.postUserData(activity.regId, "NOT_RESPONSE_GEOCODE_EX");
		}
	}
}
