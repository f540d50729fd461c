/*
 * Pairs a Payload with a success flag, both final and fixed once by the constructor.
 */
package app.collector;

public class Result2 {
    public final Payload payload;
    public final boolean  success;

    public Result2(Payload payload, boolean success) {
        this.payload = payload;
        this.success = success;
    }

    public Payload getPayload() {
        return payload;
    }

    public boolean isSuccess() {
        return success;
    }
}
