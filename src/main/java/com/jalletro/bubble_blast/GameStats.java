package com.jalletro.bubble_blast;

/**
 * The statistics of a run. GameScreen creates one but keeps its score, coins and gems in its own
 * fields, so it holds nothing yet.
 */
class GameStats {
}
