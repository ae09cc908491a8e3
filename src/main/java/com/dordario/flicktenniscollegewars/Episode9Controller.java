/*
 * Configures episode 9: its seven comic pages go to EpisodeStoryBoard, then a singles match is
 * written into GodController's GameSettings. Player 0 faces player 8, an aggressive baseliner, on
 * court 8, over three sets of six games. It is flagged as an episode and not multiplayer, saved or
 * tutorial.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode9Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_9_page_1.png",
		"img_episode_9_page_2.png",
		"img_episode_9_page_3.png",
		"img_episode_9_page_4.png",
		"img_episode_9_page_5.png",
		"img_episode_9_page_6.png",
		"img_episode_9_page_7.png"
	};
	Episode9Controller(View view, GodController godController) {
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 8);
		gameSettings.setMatch(MatchTypes.MATCH_SINGLES);
		gameSettings.setCourt(8);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_9.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER);
		gameSettings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_THREE.ordinal());
		// Professional difficulty is set here, above the amateur level used by episodes 6 to 8.
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_PROFESSIONAL);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
