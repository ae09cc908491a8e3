/*
 * Fills the match info screen shown over the pause menu using the current GameSettings. It shows
 * the games and sets limits, the difficulty level, a star rating and the opponent type or types.
 * In multiplayer it hides the difficulty, level and opponent rows. The TextView fields are field
 * initializers, so they run after super(view, godController) returns and before the rest of the
 * constructor body. This means view must already be set by then. Closing the screen pops it and
 * hands control back to the pause screen.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MatchInfoController extends ViewController {

	MatchInfoController(View view, GodController godController) {
		super(view, godController);
		titleTextView.setTypeface(Typefaces.ARIAL_BOLD);
		gameTextView1.setTypeface(Typefaces.ARIAL_BOLD);
		gameTextView2.setTypeface(Typefaces.ARIAL_BOLD);
		gameTextView3.setTypeface(Typefaces.ARIAL_BOLD);
		gameTextView4.setTypeface(Typefaces.ARIAL_BOLD);
		opponentTextView1.setTypeface(Typefaces.ARIAL_BOLD);
		opponentTextView2.setTypeface(Typefaces.ARIAL_BOLD);
		opponentTextView3.setTypeface(Typefaces.ARIAL_BOLD);
		opponentTextView4.setTypeface(Typefaces.ARIAL_BOLD);
		levelTextView1.setTypeface(Typefaces.ARIAL_BOLD);
		levelTextView2.setTypeface(Typefaces.ARIAL_BOLD);
		difficultyTextView1.setTypeface(Typefaces.ARIAL_BOLD);
		difficultyTextView2.setTypeface(Typefaces.ARIAL_BOLD);
		difficultyTextView3.setTypeface(Typefaces.ARIAL_BOLD);
		// Concatenation with "" turns the int into a String; passing the int straight to setText
		// would make Android treat it as a resource ID.
		gameTextView2.setText("" + godController.getGameSettings().getMaxGames());
		gameTextView4.setText("" + godController.getGameSettings().getMaxSets());
		setLevel();
		setDifficulty();
		setOpponentType();
		setDetailsAccordingToMatchType();
		
		ImageButton okButton = (ImageButton) view.findViewById(R.id.okButton);
		okButton.setOnClickListener(new OnOneOffClickListener() {
			
			@Override
			public void onOneClick(View v) {
				PauseController pauseController = (PauseController) MatchInfoController.this.godController.getLayout(ViewControllers.VC_PAUSE);
				// Resets the pause screen's one-off info listener, so the info button works again
				// after this screen closes.
				pauseController.infoClickListener.reset();
				removeInfoScreen();
			}
		});
	}

	@Override
	public void viewDidLoad() {
	}

	@Override
	public void viewDidUnload() {
	}
	
	@Override
	public void onBackButtonPressed() {
		ImageButton okButton = (ImageButton) view.findViewById(R.id.okButton);
		// Back goes through the same path as tapping OK, but only while the button is enabled.
		if(okButton.isEnabled())
			okButton.performClick();
	}

	TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
	TextView gameTextView1 = (TextView) view.findViewById(R.id.gameTextView1);
	TextView gameTextView2 = (TextView) view.findViewById(R.id.gameTextView2);
	TextView gameTextView3 = (TextView) view.findViewById(R.id.gameTextView3);
	TextView gameTextView4 = (TextView) view.findViewById(R.id.gameTextView4);
	TextView opponentTextView1 = (TextView) view.findViewById(R.id.opponentTextView1);
	TextView opponentTextView2 = (TextView) view.findViewById(R.id.opponentTextView2);
	TextView opponentTextView3 = (TextView) view.findViewById(R.id.opponentTextView3);
	TextView opponentTextView4 = (TextView) view.findViewById(R.id.opponentTextView4);
	TextView levelTextView1 = (TextView) view.findViewById(R.id.levelTextView1);
	TextView levelTextView2 = (TextView) view.findViewById(R.id.levelTextView2);
	TextView difficultyTextView1 = (TextView) view.findViewById(R.id.difficultyTextView1);
	TextView difficultyTextView2 = (TextView) view.findViewById(R.id.difficultyTextView2);
	TextView difficultyTextView3 = (TextView) view.findViewById(R.id.difficultyTextView3);
	
	private void setLevel() {
		// Any difficulty other than these three leaves the layout's default text in place.
		if(godController.getGameSettings().getDifficulty() == Difficulties.DIFFICULTY_BEGINNER)
			levelTextView2.setText("Beginner");
		else if(godController.getGameSettings().getDifficulty() == Difficulties.DIFFICULTY_AMATEUR)
			levelTextView2.setText("Amateur");
		else if(godController.getGameSettings().getDifficulty() == Difficulties.DIFFICULTY_PROFESSIONAL)
			levelTextView2.setText("Professional");	
	}

	private void setDifficulty() {
		int gameDifficulty =  godController.getGameSettings().getDifficulty(); 
		int opponentType = godController.getGameSettings().getPlayerType2();
		int opponentPartnerType = godController.getGameSettings().getPlayerType4();
		float ratingIndex;
		// Singles rates the difficulty against one opponent type; any other match type also uses
		// the opponent's partner type.
		if(godController.getGameSettings().getMatchType()==MatchTypes.MATCH_SINGLES)
		{
			ratingIndex = GameSettings.getRatingStarIndexForSingles(gameDifficulty, opponentType);
		}
		else
		{
			ratingIndex = GameSettings.getRatingStarIndexForDoubles(gameDifficulty, opponentType, opponentPartnerType);
		}
		// Float concatenation always shows a decimal: a whole index of 3 appears as "3.0", and 2.5
		// appears as "2.5".
		difficultyTextView2.setText("" + ratingIndex);
	}
	
	private void setOpponentType() {
		int opponentType = godController.getGameSettings().getPlayerType2();
		showPlayerType(opponentType, opponentTextView2);
		// In doubles the third and fourth opponent rows are made visible and the partner's type is
		// filled in; in singles they keep their layout visibility.
		if (godController.getGameSettings().getMatchType()==MatchTypes.MATCH_DOUBLES)
		{
			opponentTextView3.setVisibility(View.VISIBLE);
			opponentTextView4.setVisibility(View.VISIBLE);
			int opponentPartnerType = godController.getGameSettings().getPlayerType4();
			showPlayerType(opponentPartnerType, opponentTextView4);
		}
	}
	
	private void setDetailsAccordingToMatchType() {
		if(godController.getGameSettings().isMultiplayer()) {
			RelativeLayout difficultyRelativeLayout = (RelativeLayout) view.findViewById(R.id.difficultyRelativeLayout);
			// INVISIBLE rather than GONE keeps the rows' space, so the rest of the layout does not
			// shift.
			difficultyRelativeLayout.setVisibility(View.INVISIBLE);
			RelativeLayout levelRelativeLayout = (RelativeLayout) view.findViewById(R.id.levelRelativeLayout);
			levelRelativeLayout.setVisibility(View.INVISIBLE);
			RelativeLayout opponentRelativeLayout = (RelativeLayout) view.findViewById(R.id.opponentRelativeLayout);
			opponentRelativeLayout.setVisibility(View.INVISIBLE);
		}
	}
	private void showPlayerType(int opponentType, TextView opponentTextView)
	{
		// An unknown type leaves the TextView's text unchanged.
		if (opponentType == PlayerTypes.PLAYER_TYPE_DEFENSIVE_BASELINER)
			opponentTextView.setText("Defensive Baseliner");
		else if (opponentType == PlayerTypes.PLAYER_TYPE_AGGRESSIVE_BASELINER)
			opponentTextView.setText("Aggressive Baseliner");				
		else if (opponentType == PlayerTypes.PLAYER_TYPE_VOLLEYER)
			opponentTextView.setText("Volleyer");				
		else if (opponentType == PlayerTypes.PLAYER_TYPE_ALL_COURT_PLAYER)
			opponentTextView.setText("All Court Player");
	}
	private void removeInfoScreen() {
		// Pops this screen first, then re-enables the pause screen; this assumes the pause layout
		// is still on the stack.
		godController.popLayout(ViewControllers.VC_MATCH_INFO);
		godController.getLayout(ViewControllers.VC_PAUSE).enableView();
	}

}
