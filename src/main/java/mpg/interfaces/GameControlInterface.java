/*
 * Declares an empty interface with no methods for implementers.
 */
package mpg.interfaces;

public interface GameControlInterface {

}
