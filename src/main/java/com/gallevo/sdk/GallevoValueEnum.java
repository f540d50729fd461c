package com.gallevo.sdk;

/** A public enum whose constants carry an int value. */
public interface GallevoValueEnum {
    int getValue();
}
