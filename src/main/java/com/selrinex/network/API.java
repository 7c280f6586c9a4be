package com.selrinex.network;

import com.selrinex.Utils.Constants;

/**
 * The catalogue server's endpoints. Each answers {"status": "true"|"false", "detail": [...]}.
 */
public class API {
    public static final String Category = Constants.BASE_URL + "category";
    /** Takes category_id. */
    public static final String Sub_Category = Constants.BASE_URL + "subcategory";
    /** Takes category_id and subcategory_id. */
    public static final String Product_List = Constants.BASE_URL + "product";
    /** Takes term, category_id, subcategory_id, limit and offset (a page index). */
    public static final String Search_Product = Constants.BASE_URL + "search";
}
