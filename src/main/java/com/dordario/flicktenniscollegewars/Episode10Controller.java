package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode10Controller extends EpisodeStoryBoard {

	private static String[] episodePages = { "img_episode_10_page_1.png" };

	Episode10Controller(View v, GodController gC) {
		super(v, gC, episodePages);
		GameSettings gs = godController.getGameSettings();

		// Four player slots and setMatch(1), unlike the other episodes shown, which use two slots
		// and setMatch(0).
		gs.setIsAEpisode(true);
		gs.setPlayer(1, 0);
		gs.setPlayer(2, 8);
		gs.setPlayer(3, 7);
		gs.setPlayer(4, 9);
		gs.setMatch(1);
		gs.setCourt(9);
		gs.setMatchEpisode(Episode.MATCH_EPISODE_10.getValue());
		gs.setPlayerType(1, 3);
		gs.setPlayerType(2, 2);
		gs.setPlayerType(3, 2);
		gs.setPlayerType(4, 1);
		// Games and sets are passed as enum ordinals, not as counts.
		gs.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gs.setSets(MaxSetsCounts.SETS_THREE.ordinal());
		gs.setDifficulty(Difficulties.DIFFICULTY_PROFESSIONAL);
		gs.setIsMultiplayer(false);
		gs.setIsASavedGame(false);
		gs.setIsATutorial(false);
	}
}
