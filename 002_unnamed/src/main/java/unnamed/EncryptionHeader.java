package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The encryption header of an encrypted OOXML package: the cipher, hash, key size and, for agile
 * encryption, the salt and block size of the package key (the keyData element).
 */
public final class EncryptionHeader {
    /** AES-128, AES-192, AES-256 and RC4 algorithm ids of standard encryption. */
    public static final int ALG_AES128 = 0x660E;
    public static final int ALG_AES192 = 0x660F;
    public static final int ALG_AES256 = 0x6610;
    public static final int ALG_RC4 = 0x6801;
    private static final String CSP_NAME = "Microsoft Enhanced RSA and AES Cryptographic Provider";

    private int flags;
    private int algorithmId;
    private int hashAlgorithmId;
    private int keySize;
    private int providerType;
    private String cspName;
    private boolean agile;
    private String hashAlgorithm = "SHA-1";
    private String cipherChaining;
    private int blockSize = 16;
    private byte[] keySalt;

    /** Reads the keyData element of an agile (version 4.4) descriptor. */
    public EncryptionHeader(String xml) {
        this.agile = true;
        String keyData = element(xml, "keyData");
        this.keySize = Integer.parseInt(attribute(keyData, "keyBits"));
        this.blockSize = Integer.parseInt(attribute(keyData, "blockSize"));
        this.hashAlgorithm = javaHashName(attribute(keyData, "hashAlgorithm"));
        this.cipherChaining = attribute(keyData, "cipherChaining");
        this.keySalt = base64(attribute(keyData, "saltValue"));
        String cipher = attribute(keyData, "cipherAlgorithm");
        this.algorithmId = "AES".equals(cipher) ? (keySize == 256 ? ALG_AES256 : keySize == 192 ? ALG_AES192 : ALG_AES128) : 0;
    }

    /** Reads a standard header: eight ints, then the provider name up to its terminating zero. */
    public EncryptionHeader(DataReader reader) {
        this.flags = reader.readInt();
        reader.readInt();
        this.algorithmId = reader.readInt();
        this.hashAlgorithmId = reader.readInt();
        this.keySize = reader.readInt();
        this.providerType = reader.readInt();
        reader.readInt();
        reader.readInt();
        StringBuilder name = new StringBuilder();
        while (reader.available() >= 2) {
            char c = (char) reader.readUnsignedShort();
            if (c == 0) {
                break;
            }
            name.append(c);
        }
        this.cspName = name.toString();
    }

    /**
     * Builds a standard AES-128 header and writes it into bytes at offset (the header of a new
     * EncryptionInfo stream).
     */
    public EncryptionHeader(byte[] bytes, Integer offset) {
        this.flags = 0x24;
        this.algorithmId = ALG_AES128;
        this.hashAlgorithmId = 0x8004;
        this.keySize = 128;
        this.providerType = 0x18;
        this.cspName = CSP_NAME;
        int pos = offset;
        int[] values = {flags, 0, algorithmId, hashAlgorithmId, keySize, providerType, 0, 0};
        for (int v : values) {
            ByteUtil.putInt(bytes, pos, v);
            pos += 4;
        }
        for (int i = 0; i < CSP_NAME.length(); i++) {
            bytes[pos++] = (byte) CSP_NAME.charAt(i);
            bytes[pos++] = (byte) (CSP_NAME.charAt(i) >> 8);
        }
    }

    public int getAlgorithmId() {
        return algorithmId;
    }

    /** The key size in bits. */
    public int getKeySize() {
        return keySize;
    }

    public boolean isAgile() {
        return agile;
    }

    /** The Java name of the hash (SHA-1 for standard encryption). */
    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getCipherChaining() {
        return cipherChaining;
    }

    public int getBlockSize() {
        return blockSize;
    }

    /** The salt of the package key (agile only). */
    public byte[] getKeySalt() {
        return keySalt;
    }

    static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "\\b[^>]*>").matcher(xml);
        return m.find() ? m.group() : "";
    }

    static String attribute(String element, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(element);
        return m.find() ? m.group(1) : null;
    }

    static byte[] base64(String text) {
        return text == null ? new byte[0] : java.util.Base64.getMimeDecoder().decode(text);
    }

    static String javaHashName(String name) {
        return name == null ? "SHA-1" : name.replaceAll("^SHA(\\d)", "SHA-$1");
    }
}
