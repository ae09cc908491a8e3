/*
 * Drives the on-screen tennis scoreboard. The constructor looks up each label, panel, set-score
 * cell and serve indicator once from the given root view and applies typefaces; the public methods
 * then change text, visibility and animations. Every setter and animation call posts its change to
 * the handler of the view it touches, so a caller on any thread can update the board while the
 * change itself runs later on the UI thread. The only state kept here is a hidden flag for the
 * point-message panel, which pairs hidePointMessage with showPointMessage so each runs only when
 * it changes the panel.
 */
package com.dordario.flicktenniscollegewars;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScoreboardController extends ViewController {

	private TextView lblNamePlayer;
	private TextView lblNameOpponent;
	private TextView lblPointWonBy;
	private TextView lblBigScore;
	private TextView lblSecondaryMessage;
	private TextView lblPointMessage;
	private TextView lblGameScorePlayer;
	private TextView lblGameScoreOpponent;
	private RelativeLayout pointMessageView;
	private RelativeLayout bigScoreView;
	private RelativeLayout secondaryMessageView;
	private TextView[] playerSets;
	private TextView[] opponentSets;
	private RelativeLayout[] setViews;
	private ImageView servicePlayerScoreView;
	private ImageView serviceOpponentScoreView;
	private RelativeLayout flashBackground;
	/**
	 * Starts false, meaning the panel counts as shown, so a showPointMessage call before any hide
	 * does nothing.
	 */
	private boolean isPointMessageHidden;

	ScoreboardController(View scoreboardView, GodController controller) {
		super(scoreboardView, controller);
		isPointMessageHidden = false;

		lblNamePlayer = (TextView) scoreboardView
				.findViewById(R.id.lblNamePlayer);
		lblNameOpponent = (TextView) scoreboardView
				.findViewById(R.id.lblNameOpponent);
		lblPointWonBy = (TextView) scoreboardView
				.findViewById(R.id.lblPointWonBy);
		lblBigScore = (TextView) scoreboardView.findViewById(R.id.lblBigScore);
		lblSecondaryMessage = (TextView) scoreboardView
				.findViewById(R.id.lblSecondaryMessage);
		lblPointMessage = (TextView) scoreboardView
				.findViewById(R.id.lblPointMessage);
		lblGameScorePlayer = (TextView) scoreboardView
				.findViewById(R.id.lblGameScorePlayer);
		lblGameScoreOpponent = (TextView) scoreboardView
				.findViewById(R.id.lblGameScoreOpponent);

		pointMessageView = (RelativeLayout) scoreboardView
				.findViewById(R.id.pointMessageView);
		bigScoreView = (RelativeLayout) scoreboardView
				.findViewById(R.id.bigScoreView);
		secondaryMessageView = (RelativeLayout) scoreboardView
				.findViewById(R.id.secondaryMessageView);

		// Indexes 0 to 4 hold the game counts of the first to fifth sets; setSetPlayer and
		// setSetOpponent index these arrays directly with their set argument.
		playerSets = new TextView[] {
				(TextView) scoreboardView.findViewById(R.id.gamesPlayer1stSet),
				(TextView) scoreboardView.findViewById(R.id.gamesPlayer2ndSet),
				(TextView) scoreboardView.findViewById(R.id.gamesPlayer3rdSet),
				(TextView) scoreboardView.findViewById(R.id.gamesPlayer4thSet),
				(TextView) scoreboardView.findViewById(R.id.gamesPlayer5thSet) };

		opponentSets = new TextView[] {
				(TextView) scoreboardView.findViewById(R.id.gamesOpp1stSet),
				(TextView) scoreboardView.findViewById(R.id.gamesOpp2ndSet),
				(TextView) scoreboardView.findViewById(R.id.gamesOpp3rdSet),
				(TextView) scoreboardView.findViewById(R.id.gamesOpp4thSet),
				(TextView) scoreboardView.findViewById(R.id.gamesOpp5thSet) };

		// Holds only the second to fifth set containers, so entry i belongs to set i+1;
		// setSetVisibility shifts its index down by one to match.
		setViews = new RelativeLayout[] {
				(RelativeLayout) scoreboardView
						.findViewById(R.id.viewSecondSet),
				(RelativeLayout) scoreboardView.findViewById(R.id.viewThirdSet),
				(RelativeLayout) scoreboardView
						.findViewById(R.id.viewFourthSet),
				(RelativeLayout) scoreboardView
						.findViewById(R.id.viewFifthSet) };

		servicePlayerScoreView = (ImageView) scoreboardView
				.findViewById(R.id.servicePlayerScoreView);
		serviceOpponentScoreView = (ImageView) scoreboardView
				.findViewById(R.id.serviceOpponentScoreView);

		flashBackground = (RelativeLayout) scoreboardView
				.findViewById(R.id.flashBackground);

		lblNamePlayer.setTypeface(Typefaces.ARIAL_BOLDITALIC);
		lblNameOpponent.setTypeface(Typefaces.ARIAL_BOLDITALIC);
		lblSecondaryMessage.setTypeface(Typefaces.ARIAL_BOLDITALIC);
		lblPointMessage.setTypeface(Typefaces.ARIAL_BOLDITALIC);
		lblPointWonBy.setTypeface(Typefaces.ARIAL_BOLDITALIC);
		lblBigScore.setTypeface(Typefaces.ARIAL_BOLD);
	}

	@Override
	public void viewDidLoad() {
	}

	@Override
	public void viewDidUnload() {
	}

	@Override
	public void onBackButtonPressed() {
	}

	/**
	 * Reads the label directly rather than posting, so it returns the text shown at the moment of
	 * the call, not a name queued by setNamePlayer whose runnable has not run yet.
	 */
	public String getNamePlayer() {
		return lblNamePlayer.getText().toString();
	}

	public String getNameOpponent() {
		return lblNameOpponent.getText().toString();
	}

	public void setNamePlayer(final String name) {
		// getHandler returns null while the view is not attached to a window, so these posting
		// setters need the scoreboard to be attached; the text change itself runs later on the UI
		// thread.
		lblNamePlayer.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblNamePlayer.setText(name);
			}
		});
	}

	public void setNameOpponent(final String name) {
		lblNamePlayer.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblNameOpponent.setText(name);
			}
		});
	}

	public void setPointWonBy(final String pointWonBy) {
		lblPointWonBy.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblPointWonBy.setText(pointWonBy);
			}
		});
	}

	public void setBigScore(final String bigScore) {
		lblBigScore.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblBigScore.setText(bigScore);
			}
		});
	}

	public void setSecondaryMessage(final String secondaryMessage) {
		lblSecondaryMessage.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblSecondaryMessage.setText(secondaryMessage);
			}
		});
	}

	public void setPointMessage(final String pointMessage) {
		lblPointMessage.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblPointMessage.setText(pointMessage);
			}
		});
	}

	public void setGameScorePlayer(final String score) {
		lblGameScorePlayer.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblGameScorePlayer.setText(score);
			}
		});
	}

	public void setGameScoreOpponent(final String score) {
		lblGameScoreOpponent.getHandler().post(new Runnable() {
			@Override
			public void run() {
				lblGameScoreOpponent.setText(score);
			}
		});
	}

	/**
	 * set is a zero-based set index from 0 to 4; a value outside that range throws on the caller's
	 * thread before anything is posted. games becomes text by string concatenation, so 6 shows as
	 * "6".
	 */
	public void setSetPlayer(final int set, final int games) {
		playerSets[set].getHandler().post(new Runnable() {
			@Override
			public void run() {
				playerSets[set].setText(games + "");
			}
		});
	}

	public void setSetOpponent(final int set, final int games) {
		opponentSets[set].getHandler().post(new Runnable() {
			@Override
			public void run() {
				opponentSets[set].setText(games + "");
			}
		});
	}

	public void resetVisuals() {
	}

	/**
	 * The duration is in milliseconds and is cast to long, so 250.9 becomes 250. Fill-after keeps
	 * the end alpha once the animation finishes, so fading to 0 leaves the big score invisible
	 * until another fade brings it back.
	 */
	public void fadeBigScore(final float alphaFrom, final float alphaTo,
			final float duration) {
		final AlphaAnimation fadeAnimation = new AlphaAnimation(alphaFrom,
				alphaTo);
		fadeAnimation.setDuration((long) duration);
		fadeAnimation.setFillAfter(true);
		bigScoreView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				bigScoreView.startAnimation(fadeAnimation);
			}
		});
	}

	/**
	 * Works like fadeBigScore but on the secondary message panel; the animation is built on the
	 * caller's thread and only started on the UI thread.
	 */
	public void fadeSecondaryMessage(final float alphaFrom, final float alphaTo,
			final float duration) {
		final AlphaAnimation fadeAnimation = new AlphaAnimation(alphaFrom,
				alphaTo);
		fadeAnimation.setDuration((long) duration);
		fadeAnimation.setFillAfter(true);
		secondaryMessageView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				secondaryMessageView.startAnimation(fadeAnimation);
			}
		});
	}

	/**
	 * Fades the flash background from fully opaque to transparent. There is no fill-after, so once
	 * the animation ends the view goes back to its own drawn state and the flash shows only while
	 * it plays.
	 */
	public void fadeOutEffect(final float duration) {
		flashBackground.getHandler().post(new Runnable() {
			@Override
			public void run() {
				final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
				fadeOut.setDuration((long) duration);
				final AnimationSet fadeAnimations = new AnimationSet(true);
				fadeAnimations.addAnimation(fadeOut);
				flashBackground.startAnimation(fadeAnimations);
			}
		});
	}

	public void hidePointMessage() {
		// The flag is checked and set on the caller's thread before posting, so a second hide in a
		// row is ignored even if the first animation has not started yet.
		if (!isPointMessageHidden) {
			isPointMessageHidden = true;
			final AnimationSet animations = new AnimationSet(true);
			final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			// Only the Y delta changes, from 0 to -1 times the panel's own height, so a panel 80
			// pixels tall ends 80 pixels above its layout position.
			final TranslateAnimation slideOut = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

			animations.addAnimation(fadeOut);
			animations.addAnimation(slideOut);

			// Setting the duration on the set applies it to both children, so the fade and the
			// slide each last one second; fill-after leaves the panel faded out and raised.
			animations.setDuration(1000);
			animations.setFillAfter(true);

			pointMessageView.getHandler().post(new Runnable() {
				@Override
				public void run() {
					pointMessageView.startAnimation(animations);
				}
			});
		}
	}

	public void showPointMessage() {
		if (isPointMessageHidden) {
			isPointMessageHidden = false;
			// Passing false lets each child keep its own interpolator instead of sharing the
			// set's.
			final AnimationSet animations = new AnimationSet(false);
			final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

			// Mirrors the hide slide: the panel starts one panel height above its layout position
			// and returns to 0.
			final TranslateAnimation slideIn = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			animations.addAnimation(fadeIn);
			animations.addAnimation(slideIn);

			animations.setDuration(1000);
			animations.setFillAfter(true);

			pointMessageView.getHandler().post(new Runnable() {
				@Override
				public void run() {
					pointMessageView.startAnimation(animations);
				}
			});

		}
	}

	/**
	 * false maps to GONE rather than INVISIBLE, so a hidden indicator also stops taking up layout
	 * space.
	 */
	public void setServicePlayerScoreVisibility(final boolean visibility) {
		servicePlayerScoreView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				servicePlayerScoreView
						.setVisibility(visibility ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setServiceOpponentScoreVisibility(final boolean visibility) {
		serviceOpponentScoreView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				serviceOpponentScoreView
						.setVisibility(visibility ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setSetVisibility(int index, final boolean visibility) {
		// the first set is always shown, so setViews starts at the second set
		if (index > 0) {
			final int i = index - 1;
			setViews[i].getHandler().post(new Runnable() {
				@Override
				public void run() {
					setViews[i]
							.setVisibility(visibility ? View.VISIBLE
									: View.GONE);
				}
			});
		}
	}

}
