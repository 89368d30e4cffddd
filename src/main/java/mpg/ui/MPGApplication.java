/*
 * Application subclass that stores itself in a static context field during onCreate.
 */
package mpg.ui;

import android.app.Application;
import android.content.Context;

public class MPGApplication extends Application {

	public static Context myApplicationContext;
	@Override
	public void onCreate() {
		super.onCreate();
		myApplicationContext = this;
	}

}
