/*
 * Declares an empty interface with no methods or constants.
 */
package com.torlato.manager;

public interface Marker {
}
