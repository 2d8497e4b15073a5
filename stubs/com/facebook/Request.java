// Stand-in for the Facebook SDK 3.x Request: answers from the session's account and posts nothing anywhere.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.model.OpenGraphAction;

import java.io.File;
import java.io.FileNotFoundException;

public class Request {
    private final Session session;
    private final String graphPath;
    private final Object body;
    private final Callback callback;
    private Object tag;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(Session session, String graphPath, Object body, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.body = body;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    public static Request newUploadStagingResourceWithImageRequest(Session session, File image, Callback callback)
            throws FileNotFoundException {
        if (!image.isFile()) {
            throw new FileNotFoundException(image.getPath());
        }
        return new Request(session, "me/staging_resources", image, callback);
    }

    public static Request newPostOpenGraphActionRequest(Session session, OpenGraphAction action, Callback callback) {
        return new Request(session, "me/" + action.getProperty("type"), action, callback);
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    /** Answers at once; the callback gets the answer on the main thread. */
    public final void executeAsync() {
        // Unlike the SDK's executeAsync, which returns a RequestAsyncTask and sends the request
        // over the network, this returns nothing and builds the answer on the calling thread
        // before posting it.
        final Response response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private Response execute() {
        if (session == null || !session.isOpened()) {
            return new Response(this, null, new FacebookRequestError("Session is not open"));
        }
        String[] account = session.account.split(",");
        GraphObject result = GraphObject.Factory.create();
        // No Graph API call is made: the user, the staging uri and the action id are all made from
        // the facebook.account setting, the last two from string hashes.
        if (body == null) {
            String name = account[1];
            int space = name.indexOf(' ');
            result.setProperty("id", account[0]);
            result.setProperty("name", name);
            result.setProperty("first_name", space < 0 ? name : name.substring(0, space));
            result.setProperty("last_name", space < 0 ? "" : name.substring(space + 1));
            result.setProperty("email", account[2]);
            result.setProperty("gender", account.length > 3 ? account[3] : null);
            result.setProperty("birthday", account.length > 4 ? account[4] : null);
        } else if (body instanceof File) {
            File image = (File) body;
            result.setProperty("uri", "fbstaging://graph.facebook.com/staging_resources/" + account[0] + "_"
                    + Integer.toHexString((image.getPath() + image.length()).hashCode()));
        } else {
            result.setProperty("id", account[0] + "_" + Integer.toHexString((graphPath + body).hashCode()));
        }
        return new Response(this, result, null);
    }
}
