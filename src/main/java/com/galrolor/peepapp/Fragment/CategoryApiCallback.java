/*
 * Receives the result of the category list request and, when result id 50 carries a JSONArray,
 * passes that array to the owning load task, which parses it into the grid.
 */
package com.galrolor.peepapp.Fragment;

import org.json.JSONArray;

import com.galrolor.peepapp.api.ApiClient;

final class CategoryApiCallback implements ApiClient.ResultCallback {
	
	final CategoryMainFragment.CategoryLoadTask task;
	
	CategoryApiCallback(CategoryMainFragment.CategoryLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onResult(int resultId, Object resultObject) {
		switch (resultId) {
    	case 50: {
    		// check data
    		if (resultObject != null && resultObject instanceof JSONArray) {
    			task.parseCategories((JSONArray) resultObject);
    		}
    	}
		}
	}
}
