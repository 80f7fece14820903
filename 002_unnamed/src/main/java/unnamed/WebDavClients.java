/*
 * Builds WebDAV clients for a root address and maps transport failures to StorageErrors. It picks
 * an HTTPS or plain HTTP client from the address's scheme and sets the given credentials.
 * createWebDavEntry wraps the client in a WebdavFile and createClient wraps it in a WebDavSession.
 * Both first pass the address through root, which can redirect the address configured in the app's
 * resources to the server named by the boxnet.server system property.
 */
package unnamed;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavFile;

import java.io.IOException;

public final class WebDavClients {

	/** The server that the system property boxnet.server names for Box.net (e.g. the stand-in on this machine), or null. */
	public static String boxServer = System.getProperty("boxnet.server");

	/** A WebDAV root as given, or, for Box.net's address, the same path on {@link #boxServer}. */
	private static String root(String rootPath) {
		String box = OfficeApp.getInstance().getString(R.string.boxneturl);
		return boxServer != null && rootPath.startsWith(box) ? boxServer + rootPath.substring(box.indexOf('/', "https://".length())) : rootPath;
	}

	public final static WebdavFile[] listEntries(WebdavFile parent)
			throws StorageErrors.StorageException {
		try {
			return parent.listChildren();
		} catch (IOException e) {
			// Listing errors become ServerErrorException carrying the I/O message.
			throw new StorageErrors.ServerErrorException(e.getMessage());
		}
	}

	public final static WebdavFile createWebDavEntry(String rootPath,
			String name, String password) throws StorageErrors.StorageException {
		rootPath = root(rootPath);
		try {
			// Compares the first five characters, upper-cased, with HTTPS, so "https:" in any
			// letter case picks HttpsClient and anything else picks the plain client. An address
			// shorter than five characters makes substring throw.
			if (!rootPath.substring(0, 5).toUpperCase().equals("HTTPS")) {
				HttpClient2 client = new HttpClient2(rootPath);
				client.setCredentials(name, password);
				return new WebdavFile(client);
			} else {
				HttpsClient client = new HttpsClient(rootPath);
				client.setCredentials(name, password);
				return new WebdavFile(client);
			}
		} catch (HttpStatusException e) {
			// Status 401 is reported as a login failure, and any other status as a server error
			// carrying the code as text.
			if (e.getStatusCode() == 401) {
				throw new StorageErrors.LoginFailedException(name, password);
			} else {
				throw new StorageErrors.ServerErrorException(String.valueOf(e
						.getStatusCode()));
			}
		} catch (IOException e) {
			throw new StorageErrors.ServerErrorException(e.getMessage());
		}
	}

	public final static WebDavSession createClient(String rootPath, String name,
			String password) throws StorageErrors.ServerErrorException,
			StorageErrors.LoginFailedException {
		rootPath = root(rootPath);
		try {
			if (!rootPath.substring(0, 5).toUpperCase().equals("HTTPS")) {
				HttpClient2 client = new HttpClient2(rootPath);
				client.setCredentials(name, password);
				return new WebDavSession(client);
			} else {
				HttpsClient client = new HttpsClient(rootPath);
				client.setCredentials(name, password);
				return new WebDavSession(client);
			}
		} catch (HttpStatusException e) {
			if (e.getStatusCode() == 401) {
				throw new StorageErrors.LoginFailedException(name, password);
			} else {
				throw new StorageErrors.ServerErrorException(String.valueOf(e
						.getStatusCode()));
			}
		} catch (IOException e) {
			throw new StorageErrors.ServerErrorException(e.getMessage());
		}
	}
}
