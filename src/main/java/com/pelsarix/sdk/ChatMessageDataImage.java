/*
 * Describes an image message payload read by Gson: the image URL, its name and an optional size
 * object.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of an "image_message"; the size is optional.
 */
final class ChatMessageDataImage implements ChatMessageData {

    @SerializedName("imageUrl") private final String imageUrl;
    @SerializedName("name") private final String name;
    /**
     * Null when the payload has no "size" object, so callers must check it before reading the
     * width or height.
     */
    @SerializedName("size") private final Size size;

    ChatMessageDataImage(String imageUrl, String name, Size size) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.size = size;
    }

    public String imageUrl() {
        return imageUrl;
    }

    public String name() {
        return name;
    }

    public Size size() {
        return size;
    }

    @Override
    public String type() {
        return "image_message";
    }

    static final class Size {
        /**
         * Primitive ints, so a size object missing one key reads that side as 0.
         */
        @SerializedName("width") private final int width;
        @SerializedName("height") private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }
    }
}
