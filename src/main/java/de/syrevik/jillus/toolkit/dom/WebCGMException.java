package de.syrevik.jillus.toolkit.dom;

/**
 * Exception thrown by operations of the WebCGM DOM.
 */
@SuppressWarnings("serial")
public class WebCGMException extends Exception {

	/**
	 * Exception code. A number that will be in the {@code code} field of a
	 * {@code WebCGMException}, and can be used to determine the exact reason for
	 * failure - the codes are:
	 * <ul>
	 * <li>{@link #INDEX_SIZE_ERR}
	 * <li>{@link #WEBCGMSTRING_SIZE_ERR}
	 * <li>{@link #INVALID_CHARACTER_ERR}
	 * <li>{@link #NO_DATA_ALLOWED_ERR}
	 * <li>{@link #NO_MODIFICATION_ALLOWED_ERR}
	 * <li>{@link #NOT_SUPPORTED_ERR}
	 * <li>{@link #INVALID_ACCESS_ERR}
	 * <li>{@link #FILE_NOT_FOUND_ERR}
	 * <li>{@link #FILE_INVALID_ERR}
	 * </ul>
	 */
	int code;

	/**
	 * An index or size is out of range.
	 */
	public static final int INDEX_SIZE_ERR = 1;
	/**
	 * A string is too long.
	 */
	public static final int WEBCGMSTRING_SIZE_ERR = 2;
	/**
	 * An invalid character was given.
	 */
	public static final int INVALID_CHARACTER_ERR = 3;
	/**
	 * Data is not allowed here.
	 */
	public static final int NO_DATA_ALLOWED_ERR = 4;
	/**
	 * The object may not be modified.
	 */
	public static final int NO_MODIFICATION_ALLOWED_ERR = 5;
	/**
	 * If the requested operation is not supported.
	 */
	public static final int NOT_SUPPORTED_ERR = 6;
	/**
	 * If a feature is not allowed to be accessed.
	 */
	public static final int INVALID_ACCESS_ERR = 7;
	/**
	 * A file was not found.
	 */
	public static final int FILE_NOT_FOUND_ERR = 8;
	/**
	 * A file is invalid.
	 */
	public static final int FILE_INVALID_ERR = 9;

	/**
	 * Instantiates a WebCGMException with an error code
	 * 
	 * @param aCode is the error code.
	 * @see #code
	 */
	public WebCGMException(int aCode) {
		// The code is stored as given; values outside 1 to 9 are not refused. No message is passed
		// to Exception, so getMessage() returns null.
		code = aCode;
	}

}
