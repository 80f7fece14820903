/*
 * Serializable record of one pay key, its bit flags and its end date. BusinessPayStore writes it
 * whole, and KsoPayStore copies it field by field.
 */
package unnamed;

import java.io.Serializable;

public final class PayInfo implements Serializable {
    /**
     * Serialized copies in the business file load back only while this value matches.
     */
    private static final long serialVersionUID = 1L;

    private String key;

    private int payFlag;

    private String endDate;

    public PayInfo() {
    }

    public PayInfo(final String key, final int payFlag, final String endDate) {
        this.key = key;
        this.payFlag = payFlag;
        this.endDate = endDate;
    }

    public final int getPayFlag() {
        return payFlag;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final String getKey() {
        return key;
    }

    /**
     * An end date of "nolimit" means no expiry; the legacy reader stores that text as is.
     */
    public final boolean isNoLimit() {
        return "nolimit".equals(endDate);
    }

    /**
     * Any nonzero flag counts as valid, for example 4 alone.
     */
    public final boolean isValid() {
        return payFlag != 0;
    }

    public final void setEndDate(final String s) {
        endDate = s;
    }

    public final void setKey(final String s) {
        key = s;
    }

    public final void setPayFlag(final int i) {
        payFlag = i;
    }
}
