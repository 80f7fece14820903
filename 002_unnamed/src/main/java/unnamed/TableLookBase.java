/*
 * Table look stub that also records undo actions; it adds no members of its own.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.table.TableLook;

public abstract class TableLookBase extends TableLook.Stub implements UndoRecorder2 {}
