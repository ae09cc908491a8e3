/*
 * Configures episode 5: its five comic pages go to EpisodeStoryBoard, then a doubles match is
 * written into GodController's GameSettings. Player 0 and player 7 fill slots 1 and 2, and players
 * 3 and 6 fill slots 3 and 4. The match is on court 4, one set of six games at beginner level,
 * flagged as an episode and not multiplayer, saved or tutorial.
 */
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
		// This episode and episode 10 fill player slots 3 and 4 and their types, and play doubles;
		// the other episodes set only slots 1 and 2 and play singles.
		gameSettings.setPlayer(3, 3);
		gameSettings.setPlayer(4, 6);
		// Doubles goes with the four player slots and four player types set around it; each slot
		// number from 1 to 4 gets both a player and a type.
		gameSettings.setMatch(MatchTypes.MATCH_DOUBLES);
		gameSettings.setCourt(4);
		gameSettings.setMatchEpisode(Episode.MATCH_EPISODE_5.getValue());
		gameSettings.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(2, PlayerTypes.PLAYER_TYPE_VOLLEYER);
		gameSettings.setPlayerType(3, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gameSettings.setPlayerType(4, PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER);
		gameSettings.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gameSettings.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		gameSettings.setDifficulty(Difficulties.DIFFICULTY_BEGINNER);
		gameSettings.setIsMultiplayer(false);
		gameSettings.setIsASavedGame(false);
		gameSettings.setIsATutorial(false);
	}
}
