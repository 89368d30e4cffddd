/*
 * Declares one callback that decides whether a given AdView is shown or hidden.
 */
package Interfaces;

import com.google.ads.AdView;

public interface AdControlInterface {

	public abstract void showHideAd(AdView adView);

}
