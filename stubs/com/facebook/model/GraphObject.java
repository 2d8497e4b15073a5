// Stand-in for the Facebook SDK 3.x GraphObject.
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);

    void setProperty(String propertyName, Object propertyValue);

    final class Factory {
        public static GraphObject create() {
            return new GraphObjectImpl();
        }

        public static <T> GraphObjectList<T> createList(Class<T> graphObjectClass) {
            // The class argument is ignored here, unlike in the SDK.
            return new GraphObjectList<T>();
        }
    }
}
