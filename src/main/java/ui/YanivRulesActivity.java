/*
 * Reads a raw text resource whole into memory, decodes it as UTF-8 and shows it in the help
 * layout; a subclass picks the text by overriding helpText.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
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
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
			for (int read; (read = text.read(buffer)) != -1;)
				bytes.write(buffer, 0, read);
			((TextView) findViewById(R.id.TextView_HelpText)).setText(bytes.toString("UTF-8"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	protected int helpText() {
		return R.raw.yaniv_rules;
	}
}
