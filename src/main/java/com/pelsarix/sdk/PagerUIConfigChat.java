/*
 * Immutable, parcelable chat styling made of two bubble configs, two view configs and a default
 * incoming avatar drawable. The static create factory is the only public way to build it. The
 * nested ChatBubbleConfig and ChatViewConfig each hold two colour ints and parcel them in field
 * order. The four nested configs are parcelled as parcelables and the drawable through
 * PagerUITheme's helpers, in a fixed order that writing and reading must keep aligned.
 */
package com.pelsarix.sdk;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

/**
 * Chat colours: incoming and outgoing bubbles, the appointment banner, the message input, and the
 * avatar shown for incoming messages. Every part is optional.
 */
public final class PagerUIConfigChat implements Parcelable {

    /**
     * Any of these may be null. writeParcelable accepts null and readParcelable returns it, so a
     * missing part survives parcelling.
     */
    private final ChatBubbleConfig incoming;
    private final ChatBubbleConfig outgoing;
    private final ChatViewConfig appointmentBannerConfig;
    private final ChatViewConfig messageInputConfig;
    /**
     * A Drawable is not Parcelable, so this field goes through PagerUITheme.writeDrawable and
     * readDrawable instead of writeParcelable.
     */
    private final Drawable defaultIncomingAvatar;

    private PagerUIConfigChat(ChatBubbleConfig incoming, ChatBubbleConfig outgoing,
                              ChatViewConfig appointmentBannerConfig, ChatViewConfig messageInputConfig,
                              Drawable defaultIncomingAvatar) {
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.appointmentBannerConfig = appointmentBannerConfig;
        this.messageInputConfig = messageInputConfig;
        this.defaultIncomingAvatar = defaultIncomingAvatar;
    }

    /**
     * The arguments are stored unchecked, null included.
     */
    public static PagerUIConfigChat create(ChatBubbleConfig incoming, ChatBubbleConfig outgoing,
                                           ChatViewConfig appointmentBannerConfig,
                                           ChatViewConfig messageInputConfig,
                                           Drawable defaultIncomingAvatar) {
        return new PagerUIConfigChat(incoming, outgoing, appointmentBannerConfig, messageInputConfig,
                defaultIncomingAvatar);
    }

    public ChatViewConfig appointmentBannerConfig() {
        return appointmentBannerConfig;
    }

    public Drawable defaultIncomingAvatar() {
        return defaultIncomingAvatar;
    }

    public ChatBubbleConfig incoming() {
        return incoming;
    }

    public ChatViewConfig messageInputConfig() {
        return messageInputConfig;
    }

    public ChatBubbleConfig outgoing() {
        return outgoing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order incoming, outgoing, banner, input, avatar must match createFromParcel.
        // Swapping two entries of the same type would not fail but would quietly swap their
        // colours, for example the incoming and outgoing bubbles.
        dest.writeParcelable(incoming, flags);
        dest.writeParcelable(outgoing, flags);
        dest.writeParcelable(appointmentBannerConfig, flags);
        dest.writeParcelable(messageInputConfig, flags);
        // The drawable is written last, matching its place as the last read in createFromParcel.
        PagerUITheme.writeDrawable(dest, defaultIncomingAvatar, flags);
    }

    public static final Creator<PagerUIConfigChat> CREATOR = new Creator<PagerUIConfigChat>() {
        @Override
        public PagerUIConfigChat createFromParcel(Parcel source) {
            // The class's own loader is passed so that the nested config classes can be found when
            // unparcelling.
            ClassLoader loader = PagerUIConfigChat.class.getClassLoader();
            // Java evaluates the arguments left to right, which is what lines these reads up with
            // the write order.
            return new PagerUIConfigChat(source.<ChatBubbleConfig>readParcelable(loader),
                    source.<ChatBubbleConfig>readParcelable(loader),
                    source.<ChatViewConfig>readParcelable(loader),
                    source.<ChatViewConfig>readParcelable(loader),
                    PagerUITheme.readDrawable(source));
        }

        @Override
        public PagerUIConfigChat[] newArray(int size) {
            return new PagerUIConfigChat[size];
        }
    };

    /**
     * Background and text colour of a message bubble.
     */
    public static final class ChatBubbleConfig implements Parcelable {
        private final int backgroundColor;
        private final int textColor;

        private ChatBubbleConfig(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        /**
         * Both arguments are packed colour ints, as the ColorInt annotation marks, not colour
         * resource ids.
         */
        public static ChatBubbleConfig create(@ColorInt int backgroundColor, @ColorInt int textColor) {
            return new ChatBubbleConfig(backgroundColor, textColor);
        }

        public int backgroundColor() {
            return backgroundColor;
        }

        public int textColor() {
            return textColor;
        }

        @Override
        public int describeContents() {
            // Zero, because only two ints are written and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Background before text; createFromParcel reads the two ints into the constructor in
            // this same order.
            dest.writeInt(backgroundColor);
            dest.writeInt(textColor);
        }

        public static final Creator<ChatBubbleConfig> CREATOR = new Creator<ChatBubbleConfig>() {
            @Override
            public ChatBubbleConfig createFromParcel(Parcel source) {
                // Both reads are ints, so a change in order would go unnoticed and swap background
                // and text.
                return new ChatBubbleConfig(source.readInt(), source.readInt());
            }

            @Override
            public ChatBubbleConfig[] newArray(int size) {
                return new ChatBubbleConfig[size];
            }
        };
    }

    /**
     * Background colour of a chat area and the colour drawn over it.
     */
    public static final class ChatViewConfig implements Parcelable {
        private final int backgroundColor;
        private final int onBackgroundColor;

        private ChatViewConfig(int backgroundColor, int onBackgroundColor) {
            this.backgroundColor = backgroundColor;
            this.onBackgroundColor = onBackgroundColor;
        }

        /**
         * Both arguments are packed colour ints: the second is for content drawn over the
         * background.
         */
        public static ChatViewConfig create(@ColorInt int backgroundColor, @ColorInt int onBackgroundColor) {
            return new ChatViewConfig(backgroundColor, onBackgroundColor);
        }

        public int backgroundColor() {
            return backgroundColor;
        }

        public int onBackgroundColor() {
            return onBackgroundColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Background first, then on-background, matching the reads in createFromParcel.
            dest.writeInt(backgroundColor);
            dest.writeInt(onBackgroundColor);
        }

        public static final Creator<ChatViewConfig> CREATOR = new Creator<ChatViewConfig>() {
            @Override
            public ChatViewConfig createFromParcel(Parcel source) {
                return new ChatViewConfig(source.readInt(), source.readInt());
            }

            @Override
            public ChatViewConfig[] newArray(int size) {
                return new ChatViewConfig[size];
            }
        };
    }
}
