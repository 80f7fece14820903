/*
 * Connects to a note service over the Thrift binary protocol on HTTP and exposes it through the
 * CloudService3 interface. login must succeed first: it checks the protocol version against the
 * user store, authenticates, and keeps the token, the user and a note-store client. The list,
 * search, fetch, save and quota methods then use those. Resource downloads and thumbnails bypass
 * Thrift and post the URL-encoded token as a form to shard paths built from serviceUrl and the
 * user's shard id. Service errors become ClientException codes: user errors as name/password
 * errors, system and not-found errors as server errors, and other Thrift failures as network
 * errors.
 */
package cn.norvavio.moffice.common.beans.evernote.dex.impl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;

import unnamed.ByteSource;
import unnamed.CloudService3;
import unnamed.CloudDocument;
import unnamed.CommentList;
import unnamed.CloudFile;
import unnamed.FileInfo;
import unnamed.ResourceBlobWrapper;
import unnamed.NoteWrapper;
import unnamed.NotesPage;
import unnamed.NoteRefPageWrapper;
import unnamed.ResourceWrapper;
import unnamed.ResourceAttributesWrapper;
import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.PayNetUtil;
import unnamed.ErrorCode2;
import unnamed.EDAMNotFoundException;
import unnamed.EDAMSystemException;
import unnamed.EDAMUserException;
import unnamed.NoteFilter;
import unnamed.NoteStore;
import unnamed.ResultSpec;
import unnamed.ResourceData;
import unnamed.NoteData;
import unnamed.NoteSortOrder;
import unnamed.ResourceData2;
import unnamed.ResourceAttributesData;
import unnamed.User;
import unnamed.AuthResult;
import unnamed.UserStore;

/**
 * Session state lives in the instance fields below; logout clears the clients and the token but
 * keeps user, so isLoggedIn, not user, tells whether note calls may run.
 */
public class EvernoteCore implements CloudService3 {

	private static final String TAG = null;

	/** Scheme and host of the note service; the system property evernote.server names another (e.g. the stand-in on this machine). */
	public static String serviceUrl = System.getProperty("evernote.server", "https://www.evernote.com");
	
	/** Authenticated user. */
	private User user;
	
	/** User store client. */
	private UserStore.Client userStore = null;

	/** Note store client. */
	private NoteStore.Client noteStore = null;

	/** Note store protocol. */
	private TBinaryProtocol noteStoreTransport = null;
	
	/** Authentication token. */
	private String authToken = null;
	
    /**
     * Fetches a single note.
     * @param noteGuid id of the note to retrieve
     */
    private NoteWrapper fetchNote(String noteGuid) throws ClientException {
    	try {
	        // Fetches only the note record, with all four boolean flags false, and wraps it as a
	        // CloudDocument; getDocument is the public entry point.
	        return new NoteWrapper(noteStore.getNote(authToken, noteGuid, false, false, false, false));
		} catch (EDAMUserException e) {
			// findNotes and getLink use this same mapping of service exceptions to ClientException
			// codes.
			throw new ClientException(ErrorCode.FSE_NAME_PASSWORD_ERROR);
		} catch (EDAMSystemException e) {
			throw new ClientException(ErrorCode.FSE_SERVERERROR);
		} catch (EDAMNotFoundException e) {
			throw new ClientException(ErrorCode.FSE_SERVERERROR);
		} catch (TException e) {
			throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		}
    }
	
    /**
     * Searches notes.
     * @param searchString	words to search for
     * @param position		start offset
     * @param count			maximum number of results
     * @return				the matching notes
     * @throws ClientException 
     */
    private NoteRefPageWrapper findNotes(String searchString,
    		int position, int count) throws ClientException {
        // The filter carries only the search words; results are ordered by update time, newest
        // first.
        NoteFilter filter = new NoteFilter();
        filter.setWords(searchString);
        filter.setOrder(NoteSortOrder.UPDATED.getValue());
        filter.setAscending(false);

        ResultSpec resultSpec = new ResultSpec();
        // Asks the server to include each note's content length in the returned metadata.
        resultSpec.setIncludeContentLength(true);
        
        try {
	        // position and count page through the matches; the wrapper's getCount reports the
	        // server's total match count, not the size of this page.
	        return new NoteRefPageWrapper(noteStore.findNotesMetadata(
	        		authToken, filter, position, count, resultSpec));
    	} catch (EDAMUserException e) {
    		throw new ClientException(ErrorCode.FSE_NAME_PASSWORD_ERROR);
		} catch (EDAMSystemException e) {
    		throw new ClientException(ErrorCode.FSE_SERVERERROR);
    	} catch (EDAMNotFoundException e) {
    		throw new ClientException(ErrorCode.FSE_SERVERERROR);
		} catch (TException e) {
    		throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		}
    }

	@Override
	public final List<CloudDocument> listDocuments(int from,
			int count) throws Exception {
        // Same newest-first order as findNotes, but with no search words, and full note records
        // are wrapped as NoteWrapper. Service exceptions are not mapped to ClientException here;
        // they propagate through the throws clause.
        NoteFilter filter = new NoteFilter();
        filter.setOrder(NoteSortOrder.UPDATED.getValue());
        filter.setAscending(false);
        return new NotesPage(noteStore.findNotes(authToken, filter, from, count)).getNotes();
	}

	@Override
	public final InputStream openRangeStream(CloudFile resource, int type)
			throws IOException {
		// Starts from the raw token, so if UTF-8 encoding were unsupported the unencoded token
		// would still be posted.
		String encodedToken = authToken;
		try {
			encodedToken = URLEncoder.encode(authToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		StringBuilder sb = new StringBuilder();
		// Builds {serviceUrl}/shard/{shardId}/thm/res/{id}.png?size={type}; for shard s1, resource
		// abc and type 150 this gives .../shard/s1/thm/res/abc.png?size=150. Only login sets user,
		// so this method needs a prior successful login.
		sb.append(serviceUrl).append("/shard/");
		sb.append(user.getShardId());
		sb.append("/thm/res/");
		sb.append(resource.getId());
		sb.append(".png?size=");
		sb.append(type);

		String urlString = sb.toString();

		// The token travels in the POST body, not in the query string.
		String post = "auth=" + encodedToken;
		Map<String, String> params = new HashMap<String, String>();

		params.put("Content-Type", "application/x-www-form-urlencoded");
		// Content-Length counts the bytes of the body; the encoded token is ASCII, so token "a b"
		// gives the body "auth=a+b" and a length of 8.
		params.put("Content-Length", Integer.toString(post.getBytes().length));
		return PayNetUtil.postForm(urlString, post, params);
	}

	@Override
	public final InputStream openDownloadStream(CloudFile resource)
			throws IOException {
		String encodedToken = authToken;
		try {
			encodedToken = URLEncoder.encode(authToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		StringBuilder sb = new StringBuilder();
		// Same request as openRangeStream, but it targets {serviceUrl}/shard/{shardId}/res/{id},
		// the whole resource rather than a sized thumbnail.
		sb.append(serviceUrl).append("/shard/");
		sb.append(user.getShardId());
		sb.append("/res/");
		sb.append(resource.getId());

		String urlString = sb.toString();

		String post = "auth=" + encodedToken;
		Map<String, String> params = new HashMap<String, String>();

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Content-Length", Integer.toString(post.getBytes().length));
		return PayNetUtil.postForm(urlString, post, params);
	}

	@Override
	public final CloudDocument getDocument(String id) throws ClientException {
	    return fetchNote(id);
	}

	public final ByteSource loadContent(String path) throws Exception {
		// Read the contents of the file into a byte array
		FileInputStream in = new FileInputStream(path);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    // Copies the file in 64 KiB chunks; read returns -1 at end of file, which ends the loop.
	    byte[] buffer = new byte[0x10000];
	    for (int length = 0; (length = in.read(buffer)) >= 0;)
	        out.write(buffer, 0, length);
	    in.close();
	    byte[] body = out.toByteArray();
		ResourceData data = new ResourceData();
	    data.setSize(body.length);
	    // The MD5 digest of the whole body is stored as the body hash, which
	    // ResourceBlobWrapper.getBytes later returns.
	    data.setBodyHash(MessageDigest.getInstance("MD5").digest(body));
	    data.setBody(body);
		return new ResourceBlobWrapper(data);
	}

	@Override
	public final CommentList queryComments(String condition, int offset,
			int count) throws Exception {
		// Search results come back as a CommentList whose items are note references that carry
		// only ids.
		return findNotes(condition, offset, count);
	}

	@Override
	public final void logout() {
		// user is not cleared, so isLoggedIn alone reflects the logout; any later note call needs
		// a new login.
		userStore = null;
		noteStore = null;
		authToken = null;
		noteStoreTransport = null;
	}

	@Override
	public final String getLink(CloudDocument doc) throws ClientException {

		String result = null;

		StringBuilder sb = new StringBuilder();
		// Opens a separate note-store client for this one call on
		// {serviceUrl}/edam/note/{shardId}, instead of using the noteStore field.
		sb.append(serviceUrl).append("/edam/note/");
		sb.append(user.getShardId());
		String urlString = sb.toString();

		THttpClient noteStoreHttpClient = null;
		try {
			noteStoreHttpClient = new THttpClient(urlString);
		} catch (TTransportException exception) {
			// Without a client no link is fetched.
		}

		// If the client could not be created, the method returns null instead of throwing.
		if (noteStoreHttpClient != null) {

			noteStoreHttpClient.setCustomHeader("User-Agent",
					"Evernote/EDAMDemo (Java) 1.21");

			// These locals shadow the fields of the same names, so the session's own clients are
			// left untouched.
			TBinaryProtocol noteStoreTransport = new TBinaryProtocol(
					noteStoreHttpClient);
			NoteStore.Client noteStore = new NoteStore.Client(noteStoreTransport,
					noteStoreTransport);

			String guid = doc.getId();
			try {
				result = noteStore.getNoteLink(authToken, guid);
			} catch (EDAMUserException e) {
				throw new ClientException(ErrorCode.FSE_NAME_PASSWORD_ERROR);
			} catch (EDAMSystemException e) {
				throw new ClientException(ErrorCode.FSE_SERVERERROR);
			} catch (EDAMNotFoundException e) {
				throw new ClientException(ErrorCode.FSE_SERVERERROR);
			} catch (TException e) {
				throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
			}

			// The per-call client is closed once the link has been read.
			noteStoreHttpClient.close();
		}
		return result;
	}

	@Override
	public final CloudDocument saveDocument(CloudDocument doc) throws Exception {
		// Builds a new note from the document's title, content and tags; the document's id is not
		// copied, so the request carries no id.
		NoteData note = new NoteData();
		note.setTitle(doc.getTitle());
		note.setContent(doc.getContent());
		note.setTags(doc.getTags());

		List<CloudFile> files = doc.getFiles();

		// A null or empty file list creates a note with no resources.
		if (files != null && files.size() > 0) {
			for (CloudFile file : files) {

				ResourceData2 res = new ResourceData2();
				ByteSource data = file.getData();

				ResourceData resData = new ResourceData();
				// A file without data still gets a resource, with empty data. Otherwise
				// getEncodedBytes becomes the body and getBytes the body hash, matching
				// ResourceBlobWrapper.
				if (data != null) {
					resData.setBody(data.getEncodedBytes());
					resData.setSize(data.getSize());
					resData.setBodyHash(data.getBytes());
				}
				res.setData(resData);
				res.setName(file.getName());

				ResourceAttributesData attr = new ResourceAttributesData();
				// getInfo must return a non-null value, because its file name is read without a
				// check.
				attr.setFileName(file.getInfo().getFileName());
				res.setAttributes(attr);

				note.addResource(res);
			}
		}
		// The returned note is the server's copy, so its wrapper exposes the assigned id; errors
		// here are not mapped to ClientException.
		NoteData createdNote = noteStore.createNote(authToken, note);
        return new NoteWrapper(createdNote);
	}

	@Override
	public final boolean login(String username, String password) throws ClientException {
		boolean result = false;
		// Login runs in order: version check, authentication, then a note-store client on the
		// user's shard; only the last step makes isLoggedIn true.
		String userStoreUrl = serviceUrl + "/edam/user";
		
		// Connect to the User Store service
		
		THttpClient userStoreHttpClient = null;
		try {
			userStoreHttpClient = new THttpClient(userStoreUrl);
		} catch (TTransportException exception) {
			throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		}
		userStoreHttpClient.setCustomHeader("User-Agent", "Evernote/EDAMDemo (Java) 1.21");
		// The 15-second connect and read limits apply to the user store only; the note-store
		// client gets none.
		userStoreHttpClient.setConnectTimeout(15 * 1000);
		userStoreHttpClient.setReadTimeout(15 * 1000);

		TBinaryProtocol userStoreProtocol = new TBinaryProtocol(userStoreHttpClient);
		// userStore is assigned before the version check, so it stays set even when login returns
		// false.
		userStore = new UserStore.Client(userStoreProtocol, userStoreProtocol);

		// Check that we can talk to the server
		boolean versionOk = false;
		try {
			// Any transport failure leaves versionOk false, and login then returns false without
			// authenticating.
			versionOk = userStore.checkVersion("Evernote EDAMDemo (Java)",
				    (short) 1,
				    (short) 21);
		} catch (TException exception) {
			// A failed check counts as an incompatible version.
		}
		if (versionOk) {
			// Authenticate the user
			AuthResult authResult = null;
			try {
				authResult = userStore.authenticate(username, password, "your-consumer-key", "your-consumer-secret");
			} catch (EDAMUserException exception) {
				String parameter = exception.getParameter();
				ErrorCode2 errorCode = exception.getErrorCode();

				System.err.println("Authentication failed (parameter: " + parameter
						+ " errorCode: " + errorCode + ")");
				
				// Only INVALID_AUTH naming username or password becomes a credential error; a
				// consumerKey complaint or any other parameter falls through.
				if (errorCode == ErrorCode2.INVALID_AUTH && !parameter.equals("consumerKey")) {
					if (parameter.equals("username")) {
						throw new ClientException(ErrorCode.FSE_NAME_PASSWORD_ERROR);
					} else if (parameter.equals("password")) {
						throw new ClientException(ErrorCode.FSE_NAME_PASSWORD_ERROR);
					}
				}
				
				// INTERNAL_ERROR is reported as a network error; every other user error code makes
				// login return false.
				if (errorCode == ErrorCode2.INTERNAL_ERROR) {
					throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
				}

				return result;
			} catch (EDAMSystemException e) {
				throw new ClientException(ErrorCode.FSE_SERVERERROR);
			} catch (TException e) {
				throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
			}
			
			// authToken and user are stored first; isLoggedIn stays false until noteStore is
			// assigned below.
			authToken = authResult.getAuthenticationToken();
			user = authResult.getUser();
			String shardId = user.getShardId();
			System.out.println("Successfully authenticated as " + user.getUsername());
			// Connect to the Note Store service
			StringBuilder sb = new StringBuilder();
			sb.append(serviceUrl);
			// For shard s1 the note store lives at {serviceUrl}/edam/note/s1.
			sb.append("/edam/note/");
			sb.append(shardId);
			String noteStoreUrl = sb.toString();

			THttpClient noteStoreHttpClient = null;
			try {
				noteStoreHttpClient = new THttpClient(noteStoreUrl);
			} catch (TTransportException exception) {
				noteStoreHttpClient = null;
			}
			noteStoreHttpClient.setCustomHeader("User-Agent", "Evernote/EDAMDemo (Java) 1.21");
			
			// These two assignments complete the login state that isLoggedIn reads.
			noteStoreTransport = new TBinaryProtocol(noteStoreHttpClient);
			noteStore = new NoteStore.Client(noteStoreTransport, noteStoreTransport);
		
			result = true;
		}
		return result;
	}

	@Override
	public final boolean isLoggedIn() {
		// Needs both a note-store client and a token; logout clears both.
		return noteStore != null && authToken != null;
	}

	@Override
	public final int getQuota() throws Exception {
		int quota = 0;
		// Without a login the result is 0 rather than an error.
		if (isLoggedIn()) {
	        NoteFilter filter = new NoteFilter();
	        filter.setOrder(NoteSortOrder.UPDATED.getValue());
	        filter.setAscending(false);
	        // Reads only the total count from a newest-first listing with no filter words, so the
	        // value is a note count, not a storage amount.
	        quota = new NotesPage(noteStore.findNotes(authToken, filter, 0, 100000))
	        	.getTotalNotes();
		}
		return quota;
	}

	@Override
	public final CloudFile getCurrentFile() {
		// Each call returns a new empty wrapper; this class tracks no current item.
		return new ResourceWrapper();
	}

	@Override
	public final CloudDocument getCurrentDocument() {
		// Likewise a new empty note here, and new empty attributes below.
		return new NoteWrapper();
	}

	@Override
	public final FileInfo getCurrentFolder() {
		return new ResourceAttributesWrapper();
	}

}
