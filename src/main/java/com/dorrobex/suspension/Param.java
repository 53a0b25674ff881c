/*
 * A plain holder for the floating button's position, size, text and style. Values come in through
 * setters and go out through getters, with no checks or conversion.
 */
package com.dorrobex.suspension;

/**
 * Style and place of the floating button, read from openSuspensionWin's arguments.
 */
public class Param {

    /**
     * No constructor sets any field, so the ints stay 0 and the strings stay null until a setter
     * runs.
     */
    private int x;
    private int y;
    private int w;
    private int h;
    private String slid;
    private String textStr;
    private String bgColor;
    private String bgImg;
    private int textSize;
    /**
     * This spelling matches the "raduis" key scripts send in style.
     */
    private int raduis;
    private String color;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getSlid() {
        return slid;
    }

    public void setSlid(String slid) {
        this.slid = slid;
    }

    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getRaduis() {
        return raduis;
    }

    public void setRaduis(int raduis) {
        this.raduis = raduis;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
