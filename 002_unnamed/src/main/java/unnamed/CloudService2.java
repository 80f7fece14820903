/*
 * Holds one cloud storage service entry: a key, display name, url, three info strings, a deletable
 * flag and an int type, with info1 and info2 held in their encoded form. The constructors differ
 * in whether the key is passed in or derived from the url and name, and in whether type is set.
 * The getters and setEncodedInfos run non-empty values through Base64Codec with AppConfig.clientId
 * and keep empty strings empty.
 */
package unnamed;

public final class CloudService2 {

    public CloudService2() {
    }

    public String key = "";
    public String name = "";
    public String url = "";
    public String info1 = "";
    public String info2 = "";
    public String info3 = "";
    public boolean coulddelete = false;
    /**
     * Left null by every constructor.
     */
    public String extra = null;
    /**
     * Stays 0 unless a constructor that takes oauthtype is used or a caller assigns it, as
     * CloudServiceDatabase.queryServices does after loading a row.
     */
    public int type;

    public CloudService2(String n, String u, String in1, String in2, String in3, boolean add, String k) {
        super();
        key = k;
        name = n;
        url = u;
        info1 = in1;
        info2 = in2;
        info3 = in3;
        coulddelete = add;
    }

    public CloudService2(String n, String u, String in1, String in2, String in3, int oauthtype,
                  boolean add, String k) {
        super();
        key = k;
        name = n;
        url = u;
        info1 = in1;
        info2 = in2;
        info3 = in3;
        type = oauthtype;
        coulddelete = add;
    }


    /**
     * The key is the md5 hex of url followed by name, so url "u" with name "n" hashes "un".
     */
    public CloudService2(String n, String u, String in1, String in2, String in3, int oauthtype,
                  boolean add) {
        super();
        key = Md5Util.md5Hex(u + n);
        name = n;
        url = u;
        info1 = in1;
        info2 = in2;
        info3 = in3;
        type = oauthtype;
        coulddelete = add;
    }

    public final String getDecodedInfo1() {
        // An empty info1 returns "" without decoding; only non-empty values reach Base64Codec.
        return info1.equals("")? "" : Base64Codec.decode(info1, AppConfig.clientId);
    }

    public final String getDecodedInfo2() {
        return info2.equals("")? "" : Base64Codec.decode(info2, AppConfig.clientId);
    }

    /**
     * Both arguments must be non-null because equals is called on them; an empty argument stores
     * "" rather than an encoded empty string.
     */
    public final void setEncodedInfos(String s1, String s2) {
        if (s1.equals("")) {
            info1 = "";
        } else {
            info1 = Base64Codec.encode(s1, AppConfig.clientId);
        }
        if (s2.equals("")) {
            info2 = "";
        } else {
            info2 = Base64Codec.encode(s2, AppConfig.clientId);
        }
    }
}
