/*
 * Checked exception thrown by the converter methods, carrying only a message.
 */
package de.syrevik.jillus.toolkit.converter;

public class JillusConversionException extends Exception {
	public JillusConversionException(String aMessage) {
		super(aMessage);
	}
}
