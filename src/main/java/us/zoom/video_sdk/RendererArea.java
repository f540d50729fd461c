/*
 * Holds a mutable integer rectangle as left, top, width and height, with right and bottom computed
 * as left+width and top+height rather than stored. Setters, set and clear change the instance in
 * place, while offset and scaledAround build and return a new area and leave this one untouched.
 * clone and copyFrom copy all four fields, and equals and hashCode compare all four.
 */
package us.zoom.video_sdk;

import java.util.Objects;

/**
 * Rectangular area described by left, top, width and height.
 */
public class RendererArea {
    private int left = 0;
    private int top = 0;
    private int width = 0;
    private int height = 0;

    public RendererArea() {
    }

    public RendererArea(int left, int top, int width, int height) {
        set(left, top, width, height);
    }

    public int getHeight() {
        return this.height;
    }

    public int getLeft() {
        return this.left;
    }

    /**
     * Builds the copy as a new instance filled through set, so later changes to either area do not
     * affect the other.
     */
    public RendererArea clone() {
        RendererArea copy = new RendererArea();
        copy.set(this.left, this.top, this.width, this.height);
        return copy;
    }

    public void copyFrom(RendererArea other) {
        this.left = other.getLeft();
        this.top = other.getTop();
        this.width = other.getWidth();
        this.height = other.getHeight();
    }

    public int getWidth() {
        return this.width;
    }

    public int getTop() {
        return this.top;
    }

    /**
     * Only the all-zero area counts as empty; an area at (5, 5) with zero width is not empty here,
     * though contains returns false for every point in it.
     */
    public boolean isEmpty() {

        if (this.left == 0 && this.top == 0 && this.width == 0 && this.height == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Adds each delta to the matching field of a new area; the result is not checked for negative
     * width or height.
     */
    public RendererArea offset(int deltaLeft, int deltaTop, int deltaWidth, int deltaHeight) {
        RendererArea result = new RendererArea();
        result.set(this.left + deltaLeft, this.top + deltaTop, this.width + deltaWidth, this.height + deltaHeight);
        return result;
    }

    public void setLeft(int left) {
        this.left = left;
    }


    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void set(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void clear() {
        set(0, 0, 0, 0);
    }

    /**
     * Scales this area by the given factor around a pivot point, which is first clamped into the area.
     */
    public RendererArea scaledAround(double scale, float pivotX, float pivotY) {
        RendererArea result = new RendererArea();
        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom();
        // Clamps the pivot into [left, right] and [top, bottom], so it never lies outside the
        // area.
        if ((float) left >= pivotX) {
            pivotX = (float) left;
        } else if (pivotX >= (float) right) {
            pivotX = (float) right;
        }

        if (pivotY <= (float) top) {
            pivotY = (float) top;
        } else if (pivotY >= (float) bottom) {
            pivotY = (float) bottom;
        }

        // Moves each edge so the pivot keeps its relative position. Example: left 10, top 20,
        // width 100, height 50, scale 2 and pivot (60, 45) give factor 1, new left 10 - 1*(60-10)
        // = -40, new top 20 - 1*(45-20) = -5 and size 200 by 100. The pivot stays at the middle of
        // the new area.
        double factor = scale - 1.0D;
        int newLeft = (int) ((double) left - factor * (double) (pivotX - (float) left));
        int newTop = (int) ((double) top - factor * (double) (pivotY - (float) top));
        // Casting to int truncates toward zero, so fractional sizes lose their fraction.
        int newWidth = (int) ((double) getWidth() * scale);
        int newHeight = (int) ((double) getHeight() * scale);
        result.set(newLeft, newTop, newWidth, newHeight);
        return result;
    }

    /**
     * Uses half-open bounds: with left 0 and width 10, x = 9 is inside and x = 10 is not. A zero
     * or negative width or height puts every point outside.
     */
    public boolean contains(int x, int y) {
        int left = this.left;
        int right = left + this.width;
        int top = this.top;
        int bottom = top + this.height;
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public int getBottom() {
        return this.top + this.height;
    }

    public int getRight() {
        return this.left + this.width;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            RendererArea other = (RendererArea) o;
            if (this.left != other.left) {
                return false;
            } else if (this.top != other.top) {
                return false;
            } else if (this.width != other.width) {
                return false;
            } else {
                return this.height == other.height;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        return Objects.hash(this.left, this.top, this.width, this.height);
    }

    public String toString() {
        return "ZmRendererArea{mLeft=" + this.left + ", mTop=" + this.top + ", mWidth=" + this.width + ", mHeight=" + this.height + '}';
    }
}
