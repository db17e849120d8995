/*
 * Request body for the Azure chat completion call: a messages list that stays null until
 * setMessages is called.
 */
package com.selviro.ai.data.request;

import com.selviro.ai.data.ChatGptMessages;

import java.util.List;

public class ChatCompletionsAzureRequestBody {

    private List<ChatGptMessages> messages;

    public List<ChatGptMessages> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatGptMessages> messages) {
        this.messages = messages;
    }
}
