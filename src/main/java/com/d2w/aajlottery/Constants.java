package com.d2w.aajlottery;

/**
 * Notification channel values kept as constants so every use reads the same strings.
 */
public class Constants {
    // Notification channel ID (can be anything unique)
    public static final String CHANNEL_ID = "my_channel_01";

    // Notification channel name (user-visible)
    public static final String CHANNEL_NAME = "Simplified Coding Notification";

    // Notification channel description
    public static final String CHANNEL_DESCRIPTION = "com.lottery.devild.lotterydoinik";
}
