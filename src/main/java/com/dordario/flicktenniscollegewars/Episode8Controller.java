/*
 * Configures episode 8: its two comic pages go to EpisodeStoryBoard, then a singles match is
 * written into GodController's GameSettings. Player 0 faces player 7 on court 7, both all-court
 * players, at amateur level, flagged as an episode and not multiplayer, saved or tutorial.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode8Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_8_page_1.png",
		"img_episode_8_page_2.png"
	};
	Episode8Controller(View view, GodController godController) {
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 7);
		gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
		gameSettings.setCourt(7);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_8.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		// SETS_THREE makes this match three sets of six games, where episodes 3 to 7 set a single
		// set.
		gameSettings.setSets(MaxSetsCounts.SETS_THREE.ordinal());
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_AMATEUR);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
