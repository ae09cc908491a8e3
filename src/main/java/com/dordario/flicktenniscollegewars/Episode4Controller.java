/*
 * Configures episode 4: its one comic page goes to EpisodeStoryBoard, then a singles match of
 * player 0 against player 4 is written into GodController's GameSettings. The match is on court 3,
 * one set of three games at beginner level, with both sides all-court players, flagged as an
 * episode and not multiplayer, saved or tutorial.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode4Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_4_page_1.png"
	};
	Episode4Controller(View view, GodController godController) {
		// The superclass constructor runs first and keeps episodePages; the settings below are
		// written afterward onto the shared GameSettings object.
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 4);
		gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
		gameSettings.setCourt(3);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_4.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setGames(MaxGamesCounts.GAMES_THREE.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_BEGINNER);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
