/*
 * Holds a capability flag fixed at class load: 1 on pad builds, 0 otherwise.
 */
package cn.norvavio.moffice.documentmanager;

import unnamed.BuildFlags;

final public class DisplayFlags {
    public final static int capabilityFlag = BuildFlags.isPadVersion() ? 1 : 0;
}
