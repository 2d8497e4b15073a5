/*
 * Plain holder for one category's id, display name and sort position.
 */
package com.galrolor.peepapp.Data;

public final class CategoryInfo {
    
    public int categoryId;
    public String categoryName;
    public int sortOrder;
    
    public CategoryInfo() {}
}
