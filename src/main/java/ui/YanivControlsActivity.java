package ui;

import galnevel.pkg.R;

/**
 * Shows how the game is played on the screen.
 */
public class YanivControlsActivity extends YanivRulesActivity {

	@Override
	protected int helpText() {
		return R.raw.yaniv_controls;
	}
}
