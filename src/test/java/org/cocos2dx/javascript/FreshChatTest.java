/*
 * Checks the Freshchat flow for a user JSON whose restoreId is filled in by String.format. With an
 * empty id, it checks that the conversations screen opens and the id the SDK then holds reaches
 * the engine as Native.storeRestoreId. It then checks that resetting clears that id and that a
 * given id is kept as it is.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.freshchat.consumer.sdk.Freshchat;

import org.junit.Test;

public class FreshChatTest extends StartedApp {

    private static final String USER = "{\"userId\":7,\"restoreId\":\"%s\",\"nickname\":\"Asha\",\"phone\":\"9000000000\",\"area\":\"+91\",\"email\":\"asha@mail.example\"}";

    @Test
    public void opensConversationsAndStoresANewRestoreId() {
        FreshChat.showConversations(String.format(USER, ""));
        assertEquals("com.freshchat.consumer.sdk.SHOW_CONVERSATIONS", nextStarted().getAction());
        String restoreId = Freshchat.getInstance(activity).getUser().getRestoreId();
        assertEquals("Native.storeRestoreId(\"" + restoreId + "\");", lastScript());

        FreshChat.resetUserData();
        assertNull(Freshchat.getInstance(activity).getUser().getRestoreId());

        FreshChat.showConversations(String.format(USER, "restore-1"));
        assertEquals("restore-1", Freshchat.getInstance(activity).getUser().getRestoreId());
        // There is one script in all, so neither the reset nor the call with a known restore id
        // hands the engine anything.
        assertEquals(1, scripts().size());
    }
}
