/*
 * Keeps a list of remote Document instances. It opens files into new WriterDocumentImpl objects,
 * adds other documents once each, and closes them all together.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Documents;

import java.util.Vector;

/**
 * 文档实例组类
 */
public class DocumentsImpl extends Documents.Stub {

	Vector<Document> documents = new Vector<Document>();
	Context mContext;

	public DocumentsImpl(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() throws RemoteException {
		return documents.size();
	}

	@Override
	public Document getDocument(int index) throws RemoteException {
		// Indexes are one-based: index 1 returns the first document, and 0 or anything past the
		// count returns null.
		if (index > 0 && index <= documents.size()) {
			return documents.elementAt(index - 1);
		}
		return null;
	}

	@Override
	public Document open(String fileName, String password) throws RemoteException {
		WriterDocumentImpl wd = new WriterDocumentImpl(mContext);

		// A nonzero code from openDocument means failure, so null is returned and nothing is kept.
		if (wd.openDocument(fileName, password) != 0) {
			wd = null;
		} else {
			documents.add(wd);
		}
		return wd;
	}

	@Override
	public void add(Document doc) throws RemoteException {
		int count = documents.size();
		// Duplicates are found by reference, so the same object is never listed twice.
		for (int i = 0; i < count; ++i) {
			if (doc == documents.elementAt(i))
				return;
		}
		documents.add(doc);
	}

	@Override
	public void close() throws RemoteException {
		int count = documents.size();
		Document inst;
		// Every listed document is closed before the list is emptied.
		for (int i = 0; i < count; ++i) {
			inst = documents.elementAt(i);
			if (inst != null)
				inst.close();
		}
		documents.removeAllElements();
	}

}
