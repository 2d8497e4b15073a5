// Stand-in for the Facebook SDK 3.x graph object implementation: properties kept in a JSON object.
package com.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One class serves every interface here, so any object casts to GraphUser, unlike the SDK, whose
 * proxies implement only the interface asked for.
 */
final class GraphObjectImpl implements GraphUser, OpenGraphObject, OpenGraphAction {
    private final JSONObject json = new JSONObject();

    @Override
    public Object getProperty(String propertyName) {
        return json.opt(propertyName);
    }

    @Override
    public void setProperty(String propertyName, Object propertyValue) {
        try {
            json.put(propertyName, propertyValue);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getId() {
        return (String) getProperty("id");
    }

    @Override
    public String getName() {
        return (String) getProperty("name");
    }

    @Override
    public String getFirstName() {
        return (String) getProperty("first_name");
    }

    @Override
    public String getLastName() {
        return (String) getProperty("last_name");
    }

    @Override
    public String getBirthday() {
        return (String) getProperty("birthday");
    }

    @Override
    public void setImage(List<GraphObject> images) {
        setProperty("image", images);
    }

    @Override
    public void setTitle(String title) {
        setProperty("title", title);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
