/*
 * Configures episode 7: its three comic pages go to EpisodeStoryBoard, then a singles match is
 * written into GodController's GameSettings. Player 0 faces player 6, an aggressive baseliner, on
 * court 6, in one set of six games at amateur level, flagged as an episode and not multiplayer,
 * saved or tutorial.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode7Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_7_page_1.png",
		"img_episode_7_page_2.png",
		"img_episode_7_page_3.png"
	};
	Episode7Controller(View view, GodController godController) {
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 6);
		gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
		gameSettings.setCourt(6);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_7.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER);
		// As elsewhere, the enum's ordinal, not the enum itself, is what GameSettings receives.
		gameSettings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_AMATEUR);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
