/*
 * Integer codes for the inputs that can change the screen light, such as button presses, call and
 * fragment changes, timers, screen receiver on and off, reminders and voice commands. Callers
 * compare them as plain ints, so every value must stay distinct across both blocks.
 */
package com.renbenix.obtenix.screenlight;

public class ScreenLightEventType {
    /**
     * The first block runs from 1 to 18 with no gaps.
     */
    public static final int SCREEN_LIGHT_INPUT_EVENT_BASE_DEVICE_BUTTON_PRESS = 1;
    public static final int SCREEN_LIGHT_INPUT_EVENT_BLACK_FRAGMENT_EXIT = 2;
    public static final int SCREEN_LIGHT_INPUT_EVENT_CALL_FRAGMENT = 3;
    public static final int SCREEN_LIGHT_INPUT_EVENT_BLUETOOTH_HAVE_PERSON = 4;
    public static final int SCREEN_LIGHT_INPUT_EVENT_CALL_INVITE = 5;
    public static final int SCREEN_LIGHT_INPUT_EVENT_CALL_BYE = 6;
    public static final int SCREEN_LIGHT_INPUT_EVENT_SCREEN_RECEIVER_ON = 7;
    public static final int SCREEN_LIGHT_INPUT_BGCALL = 8;
    public static final int SCREEN_LIGHT_INPUT_TIMER_TRIGGER = 9;
    public static final int SCREEN_LIGHT_INPUT_SCREEN_CLICK = 10;
    public static final int SCREEN_LIGHT_INPUT_EVENT_SUB_CONTACT_FRAGMENT = 11;
    public static final int SCREEN_LIGHT_INPUT_EVENT_SCREEN_SAVER_FRAGMENT = 12;
    public static final int SCREEN_LIGHT_INPUT_EVENT_SCREEN_RECEIVER_OFF = 13;
    public static final int SCREEN_LIGHT_INPUT_EVENT_CALL_FRAGMENT_EXIT = 14;
    public static final int SCREEN_LIGHT_INPUT_CAMERA_PICTURE_CHANGED = 15;
    /**
     * Deprecated codes keep their numbers, so a new code must not reuse 16.
     */
    @Deprecated
    public static final int SCREEN_LIGHT_INPUT_EVENT_BLACK_FRAGMENT_CLICK = 16;
    public static final int SCREEN_LIGHT_INPUT_BRIGHTNESS_GET = 17;
    public static final int SCREEN_LIGHT_INPUT_INIT_LIGHTSCREEN = 18;

    /**
     * The second block starts at 100. DELAY_TIMER = 102 is declared after 104, so the block still
     * covers 100 to 108 without gaps, only out of source order.
     */
    public static final int SCREEN_LIGHT_INPUT_EVENT_NEW_MSG_LISTENER = 100;
    public static final int SCREEN_LIGHT_INPUT_EVENT_MEDICATION = 101;
    public static final int SCREEN_LIGHT_INPUT_EVENT_FACE_FRAGMENT = 103;
    public static final int SCREEN_LIGHT_INPUT_EVENT_APP_TERMINATE = 104;
    public static final int SCREEN_LIGHT_INPUT_DELAY_TIMER = 102;
    /**
     * Deprecated, so 105 must likewise not be reused.
     */
    @Deprecated
    public static final int SCREEN_LIGHT_INPUT_EVENT_NEW_MESSAGE_NOTIFICATION = 105;
    public static final int SCREEN_LIGHT_INPUT_EVENT_LIFE_REMINDER = 106;
    public static final int SCREEN_LIGHT_INPUT_EVENT_VOICE_SCREEN_OFF = 107;
    public static final int SCREEN_LIGHT_INPUT_EVENT_VOICE_WAKEUP = 108;
}
