// Stand-in for the Facebook SDK 3.x OpenGraphObject.
package com.facebook.model;

import java.util.List;

public interface OpenGraphObject extends GraphObject {
    void setImage(List<GraphObject> images);

    void setTitle(String title);

    final class Factory {
        public static OpenGraphObject createForPost(String type) {
            GraphObjectImpl object = new GraphObjectImpl();
            object.setProperty("type", type);
            return object;
        }
    }
}
