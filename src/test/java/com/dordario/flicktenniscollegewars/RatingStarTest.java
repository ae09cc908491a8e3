/*
 * Checks the star ratings that GameSettings computes for the versus screen. For singles, the test
 * compares one row of four opponent types per difficulty. For doubles, it checks that every pair
 * rates the same in either order, compares the full hard table, and checks sample medium and easy
 * values. Difficulties or types outside the range rate 0.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rating rules behind the versus screen's star (difficulty 0 easy, 1 medium, 2 hard). */
@RunWith(RobolectricTestRunner.class)
public class RatingStarTest {

	/**
	 * Collects the ratings for opponent types 0 to 3 at one difficulty, in type order.
	 */
	private static float[] singles(int difficulty) {
		float[] ratings = new float[4];
		for (int type = 0; type < 4; type++)
			ratings[type] = GameSettings.getRatingStarIndexForSingles(difficulty, type);
		return ratings;
	}

	@Test
	public void singlesRateByDifficultyAndOpponentType() {
		// The exact delta of 0 works because every expected value is a whole or half number.
		assertArrayEquals(new float[] { 1, 1.5f, 2, 2.5f }, singles(0), 0);
		assertArrayEquals(new float[] { 2, 3, 2.5f, 3.5f }, singles(1), 0);
		assertArrayEquals(new float[] { 3, 4.5f, 4, 5 }, singles(2), 0);
		// Difficulty 3 is outside the range, so every type rates 0. Type 4 at a valid difficulty
		// also rates 0.
		assertArrayEquals(new float[4], singles(3), 0);
		assertEquals(0, GameSettings.getRatingStarIndexForSingles(1, 4), 0);
	}

	@Test
	public void doublesRateEachPairInEitherOrder() {
		// types 0 R, 1 AB, 2 V, 3 DB; rows and columns by type, on hard (unscaled)
		float[][] hard = { { 3.5f, 3.5f, 4.5f, 4 }, { 3.5f, 4, 5, 4.5f }, { 4.5f, 5, 3.5f, 4.5f }, { 4, 4.5f, 4.5f, 5 } };
		// Symmetry is checked across all 3 difficulties and 16 ordered pairs, which is why a
		// single triangle of the hard table below can stand for the whole table.
		for (int difficulty = 0; difficulty < 3; difficulty++)
			for (int a = 0; a < 4; a++)
				for (int b = 0; b < 4; b++)
					assertEquals(GameSettings.getRatingStarIndexForDoubles(difficulty, a, b),
							GameSettings.getRatingStarIndexForDoubles(difficulty, b, a), 0);
		// Row a of the table is compared with a paired with types 0 to 3.
		for (int a = 0; a < 4; a++)
			assertArrayEquals(hard[a], new float[] { GameSettings.getRatingStarIndexForDoubles(2, a, 0),
					GameSettings.getRatingStarIndexForDoubles(2, a, 1), GameSettings.getRatingStarIndexForDoubles(2, a, 2),
					GameSettings.getRatingStarIndexForDoubles(2, a, 3) }, 0);
	}

	@Test
	public void doublesScaleDownOnMediumAndEasyToOneDecimal() {
		// The expected values fit the hard rating × 0.72 on medium, rounded to one decimal (5 →
		// 3.6, 4.5 → 3.24 → 3.2, 3.5 → 2.52 → 2.5). On easy they fit hard × 0.4 (5 → 2.0, 4.5 →
		// 1.8, 3.5 → 1.4). The 0.001 tolerance absorbs float error in one-decimal values.
		assertEquals(3.6f, GameSettings.getRatingStarIndexForDoubles(1, 3, 3), 0.001f);
		assertEquals(3.2f, GameSettings.getRatingStarIndexForDoubles(1, 0, 2), 0.001f);
		assertEquals(2.5f, GameSettings.getRatingStarIndexForDoubles(1, 1, 0), 0.001f);
		assertEquals(2.0f, GameSettings.getRatingStarIndexForDoubles(0, 3, 3), 0.001f);
		assertEquals(1.8f, GameSettings.getRatingStarIndexForDoubles(0, 2, 0), 0.001f);
		assertEquals(1.4f, GameSettings.getRatingStarIndexForDoubles(0, 2, 2), 0.001f);
		// A partner type out of range rates 0, as in singles.
		assertEquals(0, GameSettings.getRatingStarIndexForDoubles(0, 0, 4), 0);
	}
}
