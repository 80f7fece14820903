/*
 * Interface extending d without adding members; it inherits hB only.
 */
package org.dom4j;

public interface u extends d {

}
