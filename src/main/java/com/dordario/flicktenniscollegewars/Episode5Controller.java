package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode5Controller extends EpisodeStoryBoard {
	private static String[] episodePages = new String[] {
		"img_episode_5_page_1.png",
		"img_episode_5_page_2.png",
		"img_episode_5_page_3.png",
		"img_episode_5_page_4.png",
		"img_episode_5_page_5.png"
	};
	Episode5Controller(View view, GodController godController) {
		super(view, godController, episodePages);
		GameSettings gameSettings = godController.getGameSettings();
		gameSettings.setIsAEpisode(true);
		gameSettings.setPlayer(1, 0);
		gameSettings.setPlayer(2, 7);
		// Only this episode fills player slots 3 and 4 and their types, and uses match 1; the
		// other episodes set only slots 1 and 2 with match 0.
		gameSettings.setPlayer(3, 3);
		gameSettings.setPlayer(4, 6);
		gameSettings.setMatch(1);
		gameSettings.setCourt(4);
		gameSettings.setMatchEpisode(5);
		gameSettings.setPlayerType(1, 3);
		gameSettings.setPlayerType(2, 2);
		gameSettings.setPlayerType(3, 3);
		gameSettings.setPlayerType(4, 0);
		gameSettings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		gameSettings.setDifficulty(0);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
