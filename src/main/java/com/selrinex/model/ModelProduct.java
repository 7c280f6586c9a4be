package com.selrinex.model;

import java.io.Serializable;

/**
 * A product as the catalogue server sends it; categories and subcategories use the id, name and
 * image alone. path and ischecked are the app's own: the saved image's Uri and the zoom screen's
 * tick.
 */
public class ModelProduct implements Serializable {
    private String id;
    private String name;
    private String image;
    private String code;
    private String price;
    private String color;
    private String plating;
    private String material;
    private String path;
    private boolean ischecked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public String getColor() {
        return color;
    }

    public String getPlating() {
        return plating;
    }

    public String getMaterial() {
        return material;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
