package com.dordario.flicktenniscollegewars;

public enum GameAudios {
        MUSIC_MAIN_MENU, // Music in which the screens will be played before playing match
        MUSIC_STORY,
        SOUND_OK, // Key Press sound for navigation forward
        SOUND_BACK, // Key Press sound for navigation back
        SOUND_LOCK_UNLOCK
}
