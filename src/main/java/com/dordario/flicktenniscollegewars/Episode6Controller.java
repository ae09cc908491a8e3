/*
 * Configures episode 6: its one comic page goes to EpisodeStoryBoard, then a singles match is
 * written into GodController's GameSettings. Player 0 faces player 5, a volleyer, on court 5, in
 * one set of six games at amateur level, flagged as an episode and not multiplayer, saved or
 * tutorial.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode6Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_6_page_1.png"
	};
	Episode6Controller(View view, GodController godController) {
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 5);
		gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
		gameSettings.setCourt(5);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_6.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_VOLLEYER);
		gameSettings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		// Amateur difficulty replaces the beginner level set by episodes 3 to 5.
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_AMATEUR);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
