// Stand-in for the Facebook SDK 3.x GraphObjectList.
package com.facebook.model;

import java.util.ArrayList;

public final class GraphObjectList<T> extends ArrayList<T> {
    GraphObjectList() {
    }
}
