/*
 * Handles a JSON object answer that can carry a retVal status and a photoList array. A retVal of 2
 * shows a short toast using the ApiClient's context. Each parseable photoList entry becomes a
 * PhotoInfo holding its id and filepath, and the list goes to the listener under code 5. When no
 * object arrived, the listener gets null.
 */
package com.galrolor.peepapp.api;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhotoListCallback2 extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    PhotoListCallback2(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;      
      ArrayList<PhotoInfo> arrayList = new ArrayList();
      
      if (json != null)
      {
    	  StringBuilder sb = new StringBuilder();
          sb.append(url);
          sb.append("\n");
          sb.append(json.toString());
          
    	  // With a default of 1, a missing or non-numeric retVal is treated like 1, which shows no
    	  // toast.
    	  int retVal = json.optInt("retVal", 1);
          
          switch(retVal)
          {
          case 1:          
            break;
          // This needs api.context to be a usable Context, because the toast text is loaded from
          // the string resource main_picture_del. Values other than 1 and 2 fall through with no
          // action.
          case 2: AppUtils.showToast(api.context, api.context.getString(R.string.main_picture_del), Toast.LENGTH_SHORT); 
            break;
          }
          
    	  JSONArray photoLists = json.optJSONArray("photoList");

    	  // optJSONArray gives null when photoList is missing, so the loop is skipped then.
    	  for (int i = 0; photoLists != null && i < photoLists.length(); i++) 
		  {
			// The try is inside the loop, so a bad entry is skipped on its own. For example, if
			// entry 1 of 3 lacks id, the list holds entries 0 and 2.
			try {
				JSONObject jsonObject = photoLists.getJSONObject(i);
				PhotoInfo photoInfo = new PhotoInfo();
								
		    	photoInfo.photoId = jsonObject.getLong("id");
		        // Only filepath is stored. Unlike the other list parsers, no filename is appended.
		        photoInfo.imagePath = jsonObject.getString("filepath");		        
		        arrayList.add(photoInfo);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}        
          }

        // The list is delivered even after a retVal 2 toast, and it is empty when photoList is
        // missing.
        listener.onResult(5, arrayList);
        return;
      }
      
      else
      {    	  
    	  this.listener.onResult(5, null);         
         StringBuilder sb = new StringBuilder();
         sb.append(url);
         sb.append(" json = null");
      }
    }
}
