/*
 * Interface extending p that declares no members of its own.
 */
package org.dom4j;

public interface m extends p {

}
