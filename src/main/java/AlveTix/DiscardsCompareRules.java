/*
 * Holds three flags, each switching on one tie-break step in Discards.isBetterThan: fewer jokers,
 * lower intermediate hand value, or fewer final cards.
 */
package AlveTix;

import java.io.Serializable;

public class DiscardsCompareRules implements Serializable {

	private static final long serialVersionUID = 8509121012963659418L;
	
	public boolean checkJokers, 
				   checkIntermediateValues,
				   checkFinalCardCount;
	
	public DiscardsCompareRules(boolean checkJokers, boolean checkIntermediateValues, boolean checkFinalCardCount){
		
		this.checkJokers = checkJokers;
		this.checkIntermediateValues = checkIntermediateValues;
		this.checkFinalCardCount = checkFinalCardCount; 

	}
}
