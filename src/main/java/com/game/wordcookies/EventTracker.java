/*
 * Forwards a named game event, with any string values, to the game SDK's statistics upload
 * together with the player's open id.
 */
package com.game.wordcookies;

import android.content.Context;

import com.tortetix.gamesdk.GameSdkApi;

/**
 * The game's reports: each event goes to the game SDK's statistics with the player's open id.
 */
public class EventTracker {

    public static void track(Context context, String openId, String event, String... values) {
        GameSdkApi.uploadStatistic(context, openId, event, values);
    }
}
