package unnamed;

/**
 * The COUNTRY record (sid 0x8C): the country code of the user interface language and of the
 * system settings.
 */
public final class CountryRecord extends BiffRecord {
    public static final short sid = 0x8C;

    private short language;
    private short country;

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 4;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.language);
        out.writeShort(this.country);
    }

    public final void setLanguage(short language) {
        this.language = language;
    }

    public final void setCountry(short country) {
        this.country = country;
    }
}
