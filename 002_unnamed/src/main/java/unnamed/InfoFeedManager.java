/*
 * Fetches a plain-text feed over HTTP, parses it into SearchResult entries, keeps those whose
 * getSummary value is not yet in the read list, and rotates through them on a timer. refresh
 * starts a FeedFetchTask when a network is connected; its onPostExecute calls parseFeed, which
 * reloads the read ids from the READITEMS file, rebuilds unreadItems, saves it under UNREADITEMS
 * and then runs the listener. startRotation creates a RotationHandler that steps currentIndex
 * through unreadItems, runs the listener and reschedules itself. markCurrentRead moves the shown
 * item into the read list and advances at once, so startRotation must run before it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.PersistentMap.ObjectFileStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class InfoFeedManager {
	/**
	 * Field initializers have already set readIds and unreadItems to empty lists. infoServerUrl
	 * and infoServerQuery are String.format templates used by buildFeedUrl.
	 */
	public InfoFeedManager(Context context, Runnable listener) {
		mContext = context;
		this.listener = listener;
		final Resources resources = mContext.getResources();
		infoServerUrl = (String) resources.getText(R.string.info_server_url);
		infoServerQuery = (String) resources.getText(R.string.info_server_query);
		appVersion = (String) resources.getText(R.string.app_version);
		appLanguage = (String) resources.getText(R.string.public_app_language);
		currentIndex = 0;
		prefStore = new ObjectFileStore(context);
	}

	/**
	 * Entries are separated by "\r\n", and within an entry four lines are separated by a bare
	 * "\n". For example, "msgid:a\ntime:5\ntitle:T\nurl:U" yields SearchResult("a", 5.0, "T",
	 * "U"). Null or empty input returns without touching either list.
	 */
	public final void parseFeed(String entries) {
		if (entries == null || entries.length() <= 0)
			return;

		final String[] lines = entries.split("\r\n");
		final ArrayList<SearchResult> items = new ArrayList<SearchResult>();
		for (int i = 0; i < lines.length; i++) {
			// If the feed uses "\r\n" as its only line break, each block holds one line, the time
			// line reads as empty, and no entry is produced.
			String[] lines2 = elementAt(lines, i).split("\n");
			int k = 0;
			// k and t leapfrog so that one pass reads four consecutive lines (msgid at k, time at
			// k+1, title at k+2, url at k+3) and leaves k four lines on for the next entry in the
			// block.
			for (; k < lines2.length;) {
				int t = k + 1;
				String msgidLine = elementAt(lines2, k).trim();
				String msgid = null;
				if ((msgidLine != null) && msgidLine.startsWith(msgidPrefix))
					msgid = msgidLine.substring(msgidPrefix.length());

				// A missing prefix stops only this block; entries already collected stay in items,
				// and the outer loop moves on to the next block.
				if (msgid == null)
					break;

				k = t + 1;
				String timeLine = elementAt(lines2, t).trim();
				float time = 0;
				if ((timeLine != null) && timeLine.startsWith(timePrefix)) {
					String timeStr = timeLine.substring(timePrefix.length());
					// Float.parseFloat throws NumberFormatException on malformed text, which
					// leaves parseFeed before the unread list is rebuilt.
					time = Float.parseFloat(timeStr);
				}

				// A zero or negative time also ends the block, so every collected entry has a
				// positive time.
				if (time <= 0)
					break;

				t = k + 1;
				String titleLine = elementAt(lines2, k).trim();
				String title = null;
				if ((titleLine != null) && titleLine.startsWith(titlePrefix))
					title = titleLine.substring(titlePrefix.length());

				if (title == null)
					break;

				k = t + 1;
				String urlLine = elementAt(lines2, t).trim();
				String url = null;
				if ((urlLine != null) && urlLine.startsWith(urlPrefix))
					url = urlLine.substring(urlPrefix.length());

				if (url == null)
					break;

				items.add(new SearchResult(msgid, time, title, url));
			}
		}

		// The read list is reloaded from disk on each parse, and the cast does not check element
		// types.
		final Object obj = prefStore.read(readItemsFilename);
		if (obj == null) {
			readIds = new ArrayList<String>();
		} else {
			readIds = ArrayList.class.cast(obj);
		}

		updateUnread(items);
	}

	public final void markCurrentRead() {
		if (currentItem != null) {
			final SearchResult item = currentItem;
			if (unreadItems != null && unreadItems.contains(item)) {
				unreadItems.remove(item);
				saveUnread(unreadItems);
			}

			if (!isRead(item)) {
				readIds.add(item.getSummary());
				prefStore.write(readItemsFilename, readIds);
			}
		}

		// Dropping the pending message and sending a fresh one shows the next item now instead of
		// after the current delay. It also restarts a rotation that stopped on an empty list.
		rotationHandler.removeMessages(0);
		rotationHandler.sendEmptyMessage(0);
	}

	/**
	 * The first call creates the handler on the calling thread's Looper, which the no-argument
	 * Handler constructor needs, and queues the first step. Later calls only return the item at
	 * currentIndex, which is null when nothing is unread.
	 */
	public final SearchResult startRotation() {
		if (rotationHandler == null) {
			rotationHandler = new RotationHandler();
			currentIndex = 0;
			rotationHandler.sendEmptyMessage(0);
		}

		currentItem = currentUnreadItem();
		return currentItem;
	}

	public final void loadUnread() {
		// Replaces unreadItems with the saved list, or with an empty one when nothing was saved;
		// the cast is unchecked.
		final Object obj = prefStore.read(unreadItemsFilename);
		if (obj != null) {
			unreadItems = ArrayList.class.cast(obj);
		} else {
			unreadItems = new ArrayList<SearchResult>();
		}
	}

	public final int unreadCount() {
		return unreadItems.size();
	}

	// A missing line reads as empty, so an incomplete entry ends parsing
	private static String elementAt(String[] array, int k) {
		if (k < array.length)
			return array[k];
		else
			return "";
	}

	private boolean isRead(SearchResult item) {
		if (readIds != null)
			return readIds.contains(item.getSummary());
		else
			return false;
	}

	private void updateUnread(ArrayList<SearchResult> list) {
		// Clears the existing list object in place and writes the filtered result straight back to
		// UNREADITEMS.
		unreadItems.clear();
		for (Iterator<SearchResult> i = list.iterator(); i.hasNext();) {
			final SearchResult item = i.next();
			if (!isRead(item)) {
				unreadItems.add(item);
			}
		}

		saveUnread(unreadItems);
	}

	private void saveUnread(ArrayList<SearchResult> items) {
		prefStore.write(unreadItemsFilename, items);
	}

	private URL buildFeedUrl() {
		String infoUrl;
		if (BuildFlags.isI18nVersion())
			infoUrl = String.format(infoServerUrl, "i18n");
		else
			infoUrl = String.format(infoServerUrl, appLanguage);

		String langCode = OfficeApp.getInstance().getLanguageCode();
		String encodedStr = String.format(infoServerQuery, appVersion,
				langCode, AppConfig.clientId,
				OfficeApp.getInstance().isPayRestricted() ? "1" : "0");
		infoUrl += encodedStr;
		URL url = null;
		try {
			url = new URL(infoUrl);
		} catch (MalformedURLException e) {
			url = null;
		}
		return url;
	}

	private SearchResult currentUnreadItem() {
		if (unreadItems.size() == 0)
			return null;

		// The list can shrink after markCurrentRead or a new parse, so the index resets. For
		// example, with size 2 and index 3, item 0 is returned.
		if (currentIndex < 0 || currentIndex >= unreadItems.size())
			currentIndex = 0;

		return unreadItems.get(currentIndex);
	}

	private Context mContext;
	private Runnable listener;
	private final String infoServerUrl;
	private final String infoServerQuery;
	private final String appVersion;
	private final String appLanguage;
	private final String msgidPrefix = "msgid:";
	private final String timePrefix = "time:";
	private final String titlePrefix = "title:";
	private final String urlPrefix = "url:";
	private int currentIndex;
	private ObjectFileStore prefStore;
	private static final String unreadItemsFilename = "UNREADITEMS";
	private static final String readItemsFilename = "READITEMS";
	private ArrayList<String> readIds = new ArrayList<String>();
	private ArrayList<SearchResult> unreadItems = new ArrayList<SearchResult>();
	private FeedFetchTask fetchTask;
	private SearchResult currentItem;
	private RotationHandler rotationHandler;

	private final class RotationHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			// With nothing unread, the handler stops without rescheduling; only markCurrentRead
			// sends another message after that.
			if (unreadItems.size() == 0)
				return;

			currentItem = currentUnreadItem();
			++currentIndex;
			// Wraps the index: with three items, index 2 shows item 2 and then becomes 0.
			if (currentIndex == unreadItems.size())
				currentIndex = 0;

			if (currentItem != null) {
				if (listener != null)
					listener.run();
				// The delay is getScore() seconds in milliseconds; for example, 2.5 gives 2500 ms.
				rotationHandler.sendEmptyMessageDelayed(0,
						(int) (currentItem.getScore() * 1000.0f));
			}
		}
	}

	public final void refresh() {
		// Skips while a previous fetch is unfinished or when no active network is connected;
		// nothing is queued for later.
		if (fetchTask == null || fetchTask.isFinished()) {
			boolean connected = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				final NetworkInfo netInfo = connectivityManager
						.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					connected = true;
				}
			}
			if (connected) {
				fetchTask = new FeedFetchTask();
				fetchTask.setListener(listener);
				fetchTask.execute2(new URL[]{buildFeedUrl()});
			}
		}
	}

	private final class FeedFetchTask extends BackgroundTask2 {
		private FeedFetchTask() {
		}

		/**
		 * Reads in 1024-char chunks using the platform default charset. It returns null on a
		 * non-200 response or on any open, read or close error, and returns "" for an empty body,
		 * which onPostExecute ignores.
		 */
		private String fetchContent(URL url) {
			String result = null;
			InputStream tempIs;
			try {
				tempIs = openHttpStream(url);
				if (tempIs == null)
					return result;
			} catch (IOException e) {
				e.toString();
				return result;
			}

			final InputStreamReader isr = new InputStreamReader(tempIs);
			char[] temp = new char[1024];
			int len = 0;
			result = "";
			while (true) {
				try {
					len = isr.read(temp);
				} catch (IOException e) {
					e.toString();
					return null;
				}
				if (len > 0) {
					result += String.copyValueOf(temp, 0, len);
					temp = new char[1024];
				} else
					break;
			}

			try {
				tempIs.close();
			} catch (IOException e) {
				e.toString();
				result = null;
			}

			return result;
		}

		/**
		 * Any failure while connecting is rethrown as a plain IOException, so fetchContent has
		 * only that type to catch. Both connect and read time out after 12 seconds.
		 */
		private InputStream openHttpStream(URL url) throws IOException {
			final URLConnection connection = url.openConnection();
			if (!(connection instanceof HttpURLConnection))
				throw new IOException("Not an HTTP connection");

			try {
				final HttpURLConnection httpConn = (HttpURLConnection) connection;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setConnectTimeout(12000);
				httpConn.setReadTimeout(12000);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return httpConn.getInputStream();
				} else
					return null;
			} catch (Exception e) {
				e.toString();
				throw new IOException("Error connecting");
			}
		}

		@Override
		protected final void onPreExecute() {
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			// Relies on the array given to execute2 arriving here as a URL[]; only its first
			// element is used.
			final URL url = URL[].class.cast(params)[0];
			return fetchContent(url);
		}

		@Override
		protected final void onPostExecute(Object result) {
			final String stringResult = String.class.cast(result);
			// The fetch time, in milliseconds since the epoch, is recorded only for non-empty
			// content and before parsing.
			if (stringResult != null && stringResult.length() > 0) {
				OfficeApp.getInstance().appState.setInfoFetchTime(new Date().getTime());
				parseFeed(stringResult);
				if (listener != null) {
					listener.run();
				}
			}

		}

		/**
		 * Separate from the outer listener field; refresh sets it to that same Runnable.
		 */
		private Runnable listener;

		public final void setListener(Runnable run) {
			listener = run;
		}
	}
}
