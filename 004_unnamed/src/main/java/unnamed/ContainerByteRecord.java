/*
 * Copies the first payload byte unchanged onto a node as the after-effect or node-placeholder
 * property; the generic createProperty writes nothing.
 */
package unnamed;

public class ContainerByteRecord extends PropertyRecord {

	public ContainerByteRecord(byte[] data) {
		super(data);
	}

	public void createAffterEff(Node2 xmlnode) {
		byte afterEffect = data[0];
		xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_AFTEREFFECT, afterEffect);
	}

	public void createNodePH(Node2 xmlnode) {
		byte nodePH = data[0];
		xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_NODEPH, nodePH);
	}

	@Override
	public void createProperty(Node2 xmlnode) {
	}
}
