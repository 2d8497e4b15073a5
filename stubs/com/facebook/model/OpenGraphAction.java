// Stand-in for the Facebook SDK 3.x OpenGraphAction.
package com.facebook.model;

public interface OpenGraphAction extends GraphObject {
    final class Factory {
        public static OpenGraphAction createForPost(String type) {
            GraphObjectImpl action = new GraphObjectImpl();
            action.setProperty("type", type);
            return action;
        }
    }
}
