/*
 * Static state shared by the screens and PlayerService: playOnTap fills the queue and position,
 * and the service reads them each time it plays.
 */
package com.misclics.utils;

import java.util.ArrayList;

import app.ui.model.Song;

/** What the screens share: the player's queue and position, the search query and the device. */
public class AppState {
    public static ArrayList<Song> songQueue = new ArrayList<>();
    public static int currentPosition;
    /** The section the queue was filled from, so that a second tap there only moves the position. */
    public static String currentCategory = "";
    /**
     * Set when playOnTap swaps the queue and cleared by PlayerService once it starts a song.
     */
    public static boolean queueChanged;
    public static boolean shouldPlay;
    /** The last search, with its spaces as %20. */
    public static String searchQuery = "";
    public static DeviceInfo deviceInfo;

    public static class DeviceInfo {
        private final String deviceId;

        public DeviceInfo(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
