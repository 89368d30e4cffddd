package ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import galnevel.pkg.R;

/**
 * Shows the rules of the game.
 */
public class YanivRulesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		try (InputStream text = getResources().openRawResource(helpText())) {
			((TextView) findViewById(R.id.TextView_HelpText)).setText(new String(text.readAllBytes(), "UTF-8"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	protected int helpText() {
		return R.raw.yaniv_rules;
	}
}
