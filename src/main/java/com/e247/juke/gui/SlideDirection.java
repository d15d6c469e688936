/*
 * Two slide directions, each giving start and end rotation angles of opposite sign, plus alpha
 * values and the reverse direction.
 */
package com.e247.juke.gui;

/**
 * Implies opposing animations for fade in/out
 * 
 * 
 */
public enum SlideDirection {
		LEFT_RIGHT {

			@Override
			public float getStartRotation() {
				return -90.0f;
			}

			@Override
			public float getEndRotation() {
				return 90.0f;
			}

		},
		RIGHT_LEFT {

			@Override
			public float getStartRotation() {
				return 90.0f;
			}

			@Override
			public float getEndRotation() {
				return -90.0f;
			}

		},
		;

		public float getStartAlpha() {
			return 0.0f;
		}

		public float getStartRotation() {
			return 0.0f;
		}

		public float getEndRotation() {
			return 0.0f;
		}

		public float getEndAlpha() {
			return 0.0f;
		}

		/**
		 * Swaps LEFT_RIGHT and RIGHT_LEFT, so flipping back mirrors the rotation; the two declared
		 * constants never reach the default branch.
		 */
		public SlideDirection opposite() {
			switch (this) {
			case LEFT_RIGHT:
				return RIGHT_LEFT;
			case RIGHT_LEFT:
				return LEFT_RIGHT;
			default:
				return null;
			}
		}
	}
