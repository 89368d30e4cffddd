/*
 * Declares a subclass of ApplicationController that adds and overrides nothing.
 */
package ui;

public class YanivApplicationController extends ApplicationController {
}
