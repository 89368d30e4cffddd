/*
 * Declares a public class in util with no declared members.
 */
package util;

public class SqliteListAdaptor  {
}
