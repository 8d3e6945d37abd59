package co.valmera.app.data.model.chat;

import java.io.Serializable;

/** A chat message kept on the device, handed to the chats list that it belongs to. */
public class DbMessage implements Serializable {
}
