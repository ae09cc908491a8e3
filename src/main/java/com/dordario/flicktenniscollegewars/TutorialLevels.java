/*
 * Lists the three tutorial levels, in order: basic, intermediate and advanced.
 */
package com.dordario.flicktenniscollegewars;

enum TutorialLevels {
    TUTORIAL_LEVEL_BASIC,
    TUTORIAL_LEVEL_INTERMEDIATE,
    TUTORIAL_LEVEL_ADVANCED,
}
