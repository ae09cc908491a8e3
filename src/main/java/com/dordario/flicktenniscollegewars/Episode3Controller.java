/*
 * Configures episode 3: its one comic page goes to EpisodeStoryBoard, then the match is written
 * into the GameSettings held by GodController. The match is singles, player 0 against player 3 on
 * court 2, one set of three games at beginner level, flagged as an episode and not multiplayer,
 * saved or tutorial.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode3Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_3_page_1.png"
	};
	Episode3Controller(View view, GodController godController) {
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 3);
		gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
		gameSettings.setCourt(2);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_3.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_VOLLEYER);
		// Games and sets are stored as enum ordinals, so reordering MaxGamesCounts or
		// MaxSetsCounts changes the values written here.
		gameSettings.setGames(MaxGamesCounts.GAMES_THREE.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_BEGINNER);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
