/*
 * Shows the difficulty chart over the background, with a button that stacks a new player help
 * screen. Every button here uses a one-shot listener, so each passes a single tap until it is
 * re-armed. On back, the chart pops itself and re-arms the chart listener of the screen below that
 * opened it. It looks for that screen in this order: the player help screen, then versus, then the
 * episode's versus controller.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The difficulty chart. isFirst shows the player-type button and its caption; when it is false
 * both are GONE. Its back handler pops VC_CHART_SCREEN.
 */
public class ChartScreenController extends ViewController {

	ImageButton backButton;
	ImageButton playerTypeButton;
	/**
	 * Kept in a field, where reset() can re-arm it after its single click.
	 */
	public OnOneOffClickListener playerTypeClickListener;

	ChartScreenController(View view, GodController godController, boolean isFirst) {
		super(view, godController);
		backButton = (ImageButton) view.findViewById(R.id.backButton);
		playerTypeButton = (ImageButton) view.findViewById(R.id.playerTypeButton);
		TextView playerTypeTextView = (TextView) view.findViewById(R.id.playerTypetextView);
		playerTypeTextView.setTypeface(Typefaces.ARIAL_BOLD);

		((ImageView) view.findViewById(R.id.chartBackGround)).setImageResource(R.drawable.img_background);
		((ImageView) view.findViewById(R.id.chartTableImageView)).setImageResource(R.drawable.img_chart_difficulty);

		int visibility = isFirst ? View.VISIBLE : View.GONE;
		playerTypeButton.setVisibility(visibility);
		playerTypeTextView.setVisibility(visibility);

		playerTypeClickListener = new OnOneOffClickListener() {
			public void onOneClick(View v) {
				godController.getGameMenuAudio().playSound(GameAudios.SOUND_OK);
				PlayerHelpScreenController playerHelpScreenController = new PlayerHelpScreenController(ViewManager.inflateView(R.layout.player_help_screen), godController, false);
				godController.pushLayout(ViewControllers.VC_PLAYER_HELP_SCREEN, playerHelpScreenController);
			}
		};
		playerTypeButton.setOnClickListener(playerTypeClickListener);

		backButton.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				backButtonPressed();
			}
		});
	}

	@Override
	public void viewDidLoad() {
	}

	/**
	 * The chart's own back listener is left spent because the screen is popped. The opener's chart
	 * listener is the one that must be re-armed, or its chart button would ignore every later tap.
	 */
	private void backButtonPressed() {
		godController.getGameMenuAudio().playSound(GameAudios.SOUND_BACK);
		godController.popLayout(ViewControllers.VC_CHART_SCREEN);
		PlayerHelpScreenController playerHelpScreenController = (PlayerHelpScreenController) godController.getLayout(ViewControllers.VC_PLAYER_HELP_SCREEN);
		VersusController versusController = (VersusController) godController.getLayout(ViewControllers.VC_VERSUS);
		EpisodeStoryBoard episodeStoryBoard = (EpisodeStoryBoard) godController.getLayout(ViewControllers.VC_EPISODE);
		// Only the first opener found is reset, in this order. For example, with both the help
		// screen and versus on the stack, only the help screen's listener is re-armed.
		if (playerHelpScreenController != null)
			playerHelpScreenController.chartClickListener.reset();
		else if (versusController != null)
			versusController.chartClickListener.reset();
		else if (episodeStoryBoard != null)
			episodeStoryBoard.versusController.chartClickListener.reset();
	}

	@Override
	public void viewDidUnload() {
		// Drops the chart and background drawables from this view tree when the screen unloads.
		releaseImages((ViewGroup) view);
	}

	@Override
	public void onBackButtonPressed() {
		// Hardware back goes through the same button, so it is ignored while the view is disabled,
		// and after one press the one-shot listener ignores it too.
		if (backButton.isEnabled())
			backButton.performClick();
	}
}
