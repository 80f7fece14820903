/*
 * Holds one PayInfo for the business key and keeps it in the private app file pay_persist_business
 * as a serialized object. load reads that object. If the file exists but does not deserialize into
 * a PayInfo, load falls back to parsing the older plain-text form, and that parser then rewrites
 * the file in serialized form. save only changes the PayInfo in memory, so callers follow it with
 * persist to write it out.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class BusinessPayStore extends PayStore {
    /**
     * Null until load reads an object or save is first called; getInfo returns it as is, so
     * callers can receive null.
     */
    private PayInfo payInfo;

    protected Context context;

    public BusinessPayStore(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Reads the key and end date from the file in its old plain-text form.
     */
    private void readLegacyFile() {
        // The date is taken as 4 characters before the dash (dateFormatLen - 2) and 6 from the
        // dash onward, giving the 10 characters of yyyy-mm-dd.
        final int dateFormatLen = 6;
        StringBuffer szBuf = new StringBuffer("");
        // A read error keeps whatever was read so far; an empty buffer skips all parsing below and
        // leaves payInfo unchanged.
        try {
            FileInputStream fis = context.openFileInput("pay_persist_business");
            InputStreamReader isr = new InputStreamReader(fis);
            while (true) {
                int ch = isr.read();
                if (ch == -1) {
                    break;
                }
                szBuf.append((char) ch);
            }
            isr.close();
        } catch (Exception e) {
        }

        String result = szBuf.toString();

        String key = null;
        String endDate = null;

        if (result.length() > 0) {
            // The key is 19 characters long.
            int currentKey = result.indexOf(AppConfig.payBusinessCode);
            // The key must start after index 0 and end inside the text. For example, with a
            // 40-character text a key at index 5 passes (5 < 21) and covers characters 5 to 23.
            if ((currentKey > 0) && (currentKey < result.length() - 19)) {
                key = result.substring(currentKey, currentKey + 19);

                if (result.contains("nolimit")) {
                    endDate = "nolimit";
                } else {
                    int endKey = result.indexOf("-");

                    // Skip a dash that belongs to the key itself.
                    if (endKey > currentKey) {
                        endKey = result.indexOf("-", currentKey + 19);
                    }

                    // Take the date around the dash (yyyy-mm-dd).
                    if ((endKey > (dateFormatLen - 2)) && (endKey <= (result.length() - dateFormatLen))) {
                    	// The bounds on endKey keep both substring ends inside the text; a dash at
                    	// index 30 yields characters 26 to 35.
                    	endDate = result.substring(endKey - (dateFormatLen - 2), endKey + dateFormatLen);
                    }
                }
                // A found date gives pay flag 7, so bits 1, 2 and 4 are all set. No date gives 0,
                // which PayInfo.isValid reports as not valid. persist then rewrites the file, so
                // the next load takes the object path.
                save(key, (endDate != null) ? 7 : 0, endDate);
                persist();
            }
        }
    }

    @Override
    public final void save(final String key, final int payFlag, final String endDate) {
        if (payInfo == null) {
            payInfo = new PayInfo();
        }
        payInfo.setKey(key);
        payInfo.setPayFlag(payFlag);
        payInfo.setEndDate(endDate);
    }

    @Override
    public final PayInfo getInfo() {
        return payInfo;
    }

    @Override
    public final void load() {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput("pay_persist_business");
            ois = new ObjectInputStream(fis);

            // A cast failure, an unknown class or a stream that is not an object stream sends
            // control to readLegacyFile. A missing file leaves payInfo as it was.
            payInfo = (PayInfo) ois.readObject();
        } catch (final FileNotFoundException ex) {
        } catch (final IOException ex) {
            readLegacyFile();
        } catch (final ClassNotFoundException ex) {
            readLegacyFile();
        } catch (final ClassCastException ex) {
            readLegacyFile();
        } catch (final NumberFormatException ex) {
        } finally {
            // Both streams are closed whether or not reading worked, and close errors are ignored.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
            }

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    @Override
    public final void persist() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
        	// MODE_PRIVATE replaces any existing file, including an old plain-text one, with the
        	// serialized PayInfo.
        	fos = context.openFileOutput("pay_persist_business", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);

            oos.writeObject(payInfo);
        } catch (final FileNotFoundException ex) {
        } catch (final IOException ex) {
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
            }
        }
    }
}
