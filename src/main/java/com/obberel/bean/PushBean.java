/*
 * Groups a display type, message id, int value and a nested Body, and that Body holds a nested
 * Custom. All fields are public and set directly. Body and Custom are non-static inner classes, so
 * creating one requires an enclosing PushBean instance.
 */
package com.obberel.bean;

public class PushBean {

    public String display_type;
    public Body body;
    public String msg_id;
    public int random_min;

    public class Body {
        public String after_open;
        public String play_lights;
        public Custom custom;
        public String play_vibrate;
        public String title;
        public String play_sound;
        public String text;
        public String ticker;

    }

    public class Custom {
        public String link;
        public String msgId;
        public String title;
        public String msgType;
    }
}
