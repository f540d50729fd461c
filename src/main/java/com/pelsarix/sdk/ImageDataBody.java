package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Data of an image message the user sends: where stash keeps it, its name and its size.
 */
final class ImageDataBody implements DataBody {

    @SerializedName("imageUrl") private final String imageUrl;
    @SerializedName("name") private final String name;
    @SerializedName("size") private final Size size;

    public ImageDataBody(String imageUrl, String name, Size size) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.size = size;
    }

    static final class Size {
        @SerializedName("width") private final int width;
        @SerializedName("height") private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
