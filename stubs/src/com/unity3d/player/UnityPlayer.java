// Stand-in for the Unity engine's player class (com.unity3d.player.UnityPlayer). There is no game:
// whoever hosts the code (the host example, a test) sets currentActivity, and UnitySendMessage
// prints one line "UnitySendMessage <object> <method> <message>" and keeps the message so that a
// run or a test can read what the game would receive. It is called from worker threads too.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** The game's current activity; set by the host. */
    public static Activity currentActivity;

    /** One message as the game would receive it. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + " " + method + " " + message;
        }
    }

    /**
     * Unity keeps no such list and has no getMessages or clearMessages; they serve runs and tests.
     */
    private static final List<Message> MESSAGES = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message m = new Message(gameObject, method, message);
        synchronized (MESSAGES) {
            MESSAGES.add(m);
        }
        System.out.println("UnitySendMessage " + m);
    }

    /** The messages sent so far, oldest first (a copy). */
    public static List<Message> getMessages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    /** Forgets the messages sent so far. */
    public static void clearMessages() {
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
    }
}
