/*
 * Stand-in for Umeng push (com.umeng.message.entity.UMessage), which no registry serves: a push
 * message with the fields the app reads.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    /** The payload of a custom (non-notification) message. */
    public String custom;
    /** Chooses the notification style; 0 is the default style. */
    public int builder_id;
    /** Key/value pairs sent with the message. */
    public Map<String, String> extra = new HashMap<String, String>();
}
