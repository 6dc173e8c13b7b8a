/*
 * Declares a single recycle call that implementing classes must provide.
 */
package org.velreria.app05;

public interface Recycleable {
	public void recycle();
}
