/*
 * Builds episode 10's one-page story, then, during construction, writes its match into the shared
 * GameSettings: a doubles match on court 9 with players 0, 8, 7 and 9 in slots 1 to 4,
 * professional difficulty, six games and three sets. Because super receives the page array first,
 * these settings are written only after EpisodeStoryBoard's constructor returns.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;

public class Episode10Controller extends EpisodeStoryBoard {

	private static String[] episodePages = { "img_episode_10_page_1.png" };

	Episode10Controller(View v, GodController gC) {
		super(v, gC, episodePages);
		GameSettings gs = godController.getGameSettings();

		// Four player slots and doubles, as in episode 5; the other episodes use two slots and
		// singles.
		gs.setIsAEpisode(true);
		gs.setPlayer(1, 0);
		gs.setPlayer(2, 8);
		gs.setPlayer(3, 7);
		gs.setPlayer(4, 9);
		gs.setMatch(MatchTypes.MATCH_DOUBLES);
		gs.setCourt(9);
		gs.setMatchEpisode(Episode.MATCH_EPISODE_10.getValue());
		gs.setPlayerType(1, PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER);
		gs.setPlayerType(2, PlayerTypes.PLAYER_TYPE_VOLLEYER);
		gs.setPlayerType(3, PlayerTypes.PLAYER_TYPE_VOLLEYER);
		gs.setPlayerType(4, PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER);
		// Games and sets are stored as enum ordinals, so reordering MaxGamesCounts or
		// MaxSetsCounts would change which count these stored numbers select.
		gs.setGames(MaxGamesCounts.GAMES_SIX.ordinal());
		gs.setSets(MaxSetsCounts.SETS_THREE.ordinal());
		gs.setDifficulty(Difficulties.DIFFICULTY_PROFESSIONAL);
		gs.setIsMultiplayer(false);
		gs.setIsASavedGame(false);
		gs.setIsATutorial(false);
	}
}
