/*
 * Marker interface that combines Serializable and Cloneable and declares no methods of its own.
 */
package app.draw;

import java.io.Serializable;

public interface Duplicable extends Serializable, Cloneable {
}
