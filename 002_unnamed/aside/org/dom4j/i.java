/*
 * Node interface extending p that holds lists of internal and external declarations, with three
 * string accessors and tx.
 */
package org.dom4j;

import java.util.List;

import org.dom4j.dtd.ExternalDeclaration;

import unnamed.InternalDeclaration;

public interface i extends p {

	void O(List<InternalDeclaration> internalDeclarations);

	void P(List<ExternalDeclaration> externalDeclarations);

	String cbF();

	String cbG();

	String cbH();

	List<InternalDeclaration> cbI();

	void tx(String name);

}
