/*
 * Sends a text message to a conversation by wrapping the text in a body of type text_message and
 * posting it through the API.
 */
package com.pelsarix.sdk;

public class MessageRepository {

    public final PagerApi api;

    public MessageRepository(PagerApi api) {
        this.api = api;
    }

    public void sendMessage(String convId, String textMessageId, String text)
        throws HttpException, NetworkException, UnauthorizedException {
        MessageBody body = MessageBody.create(new MessageDataBody(text), "text_message", textMessageId);
        api.postMessage(convId, body);
    }

}
