/*
 * Empty abstract Activity base that adds no behaviour of its own.
 */
package mpg.ui;

import android.app.Activity;

public abstract class MPGBaseActivity extends Activity{

}
