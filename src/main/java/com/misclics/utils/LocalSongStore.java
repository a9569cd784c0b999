/*
 * Keeps a log of played songs in one SQLite table, where each song id has a single row and the seq
 * column orders the plays. addRecentSong writes a row and getRecentSongs reads rows back as Song
 * objects in seq order. Both open the database through SQLiteOpenHelper, which creates the table
 * on first use.
 */
package com.misclics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.ui.model.Song;

/** The songs played on this device, kept in SQLite; a song played again moves to the front. */
public class LocalSongStore extends SQLiteOpenHelper {

    public LocalSongStore(Context context) {
        super(context, "songs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // seq only grows under AUTOINCREMENT and id is UNIQUE; the replace in addRecentSong relies
        // on both.
        db.execSQL("CREATE TABLE recent (seq INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, title TEXT, artist TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecentSong(Song song) {
        ContentValues values = new ContentValues();
        values.put("id", song.getId());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("url", song.getUrl());
        // On an id already stored, REPLACE deletes the old row and inserts a new one, so the song
        // gets a new, higher seq: A(1), B(2), then replaying A gives B(2), A(3), read newest first
        // as A, B.
        getWritableDatabase().insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** At most limit played songs, newest first when newestFirst is set. */
    public ArrayList<Song> getRecentSongs(boolean newestFirst, String limit) {
        ArrayList<Song> songs = new ArrayList<>();
        // limit goes into the SQL LIMIT clause as is; null leaves the clause out and returns every
        // row, and an empty table gives an empty list.
        try (Cursor cursor = getReadableDatabase().query("recent", new String[]{"id", "title", "artist", "url"},
                null, null, null, null, newestFirst ? "seq DESC" : "seq", limit)) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return songs;
    }
}
