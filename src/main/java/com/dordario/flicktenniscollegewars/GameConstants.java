/*
 * Baselines for opponent and player, mirrored around zero at ±634.
 */
package com.dordario.flicktenniscollegewars;

public class GameConstants {

    public static final float BASE_LINE_OPPONENT = -634;
    public static final float BASE_LINE_PLAYER = 634;

}
