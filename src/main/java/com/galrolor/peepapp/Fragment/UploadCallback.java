/*
 * Finishes a screenshot upload started by CaptureUploadClickListener. It deletes the local capture
 * file and reads filepath and filename from the JSON response. It then ends the fragment's loading
 * state and sends the joined image URL to the host.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements ApiClient.ResultCallback {

    final CaptureUploadClickListener outer;
    final File file;

    UploadCallback(CaptureUploadClickListener captureuploadclicklistener, File file) {
        this.outer = captureuploadclicklistener;
        this.file = file;
    }

    @Override
    public final void onResult(int method, Object result) {
        // The capture is removed before the response is inspected, whatever the outcome.
        if(file.exists())
            file.delete();
        JSONObject json = (JSONObject)result;
        // A missing filepath leaves both parts empty, since the exception skips the filename read;
        // a missing filename leaves only that part empty.
        String s = "";
        String s1 = "";
        try {
            s = json.getString("filepath");
            s1 = json.getString("filename");
        } catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        outer.fragment.setLoading(false);
        // The URL is IMAGE_SERVER followed directly by filepath and then filename, with no
        // separator added.
        outer.fragment.adapterCallback.notifyItemAction(107, 100006, (new StringBuilder()).append(com.galrolor.peepapp.util.AppUtils.IMAGE_SERVER).append(s).append(s1).toString());
    }
    
}
