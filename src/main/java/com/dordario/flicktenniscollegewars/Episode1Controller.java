/*
 * Builds episode 1's four-page story and stores its match in GameSettings during construction: a
 * singles game of player 0 against player 1 on court 0, all-court against defensive baseliner, at
 * beginner difficulty with three games and one set. Multiplayer, saved-game and tutorial flags are
 * cleared.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode1Controller extends EpisodeStoryBoard {

	private static String[] episodePages = { "img_episode_1_page_1.png",
			"img_episode_1_page_2.png",
			"img_episode_1_page_3.png",
			"img_episode_1_page_4.png" };

	Episode1Controller(View v, GodController gC) {
		super(v, gC, episodePages);
		GameSettings gs = godController.getGameSettings();

		gs.setIsAEpisode(true);
		gs.setPlayer(1, 0);
		gs.setPlayer(2, 1);
		gs.setMatch(MatchTypes.MATCH_SINGLES);
		gs.setCourt(0);
		gs.setMatchEpisode(Episode.MATCH_EPISODE_1.getValue());
		gs.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gs.setPlayerType(2, PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER);
		gs.setGames(MaxGamesCounts.GAMES_THREE.ordinal());
		gs.setSets(MaxSetsCounts.SETS_ONE.ordinal());
		gs.setDifficulty(Difficulties.DIFFICULTY_BEGINNER);
		gs.setIsMultiplayer(false);
		gs.setIsASavedGame(false);
		gs.setIsATutorial(false);
	}
}
