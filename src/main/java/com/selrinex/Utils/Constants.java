package com.selrinex.Utils;

public class Constants {

    /**
     * The catalogue server. The system property selrinex.server points the app at another one.
     */
    public static final String BASE_URL = System.getProperty("selrinex.server", "http://localhost:8093/");
    public static final String FIREBASE_URL = BASE_URL + "firebase";
    public static final String CATEGORY_PATH = BASE_URL + "images/";
    public static final String SHARE_IMAGE_PATH = BASE_URL + "images/full/";
    /**
     * Products asked for in one search page.
     */
    public static final int SearchPageCont = 10;
}
