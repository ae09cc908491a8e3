/*
 * Builds episode 11's four-page story and stores its singles match in GameSettings during
 * construction: player 0 in slot 1 against player 9 in slot 2 on court 10, both as all-court
 * players, at professional difficulty with six games and three sets. Multiplayer, saved-game and
 * tutorial flags are cleared.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode11Controller extends EpisodeStoryBoard {

	private static String[] episodePages = { "img_episode_11_page_1.png",
			"img_episode_11_page_2.png",
			"img_episode_11_page_3.png",
			"img_episode_11_page_4.png" };

	Episode11Controller(View v, GodController gC) {
		super(v, gC, episodePages);
		GameSettings gs = godController.getGameSettings();

		gs.setIsAEpisode(true);
		gs.setPlayer(1, 0);
		gs.setPlayer(2, 9);
		gs.setMatch(MatchTypes.MATCH_SINGLES);
		gs.setCourt(10);
		gs.setMatchEpisode(Episode.MATCH_EPISODE_11.getValue());
		gs.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gs.setPlayerType(2, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gs.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gs.setSets(MaxSetsCounts.SETS_THREE.ordinal());
		gs.setDifficulty(Difficulties.DIFFICULTY_PROFESSIONAL);
		gs.setIsMultiplayer(false);
		gs.setIsASavedGame(false);
		gs.setIsATutorial(false);
	}
}
