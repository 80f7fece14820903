package unnamed;

import org.apache.thrift.TEnum;

/**
 * The orders a note search can sort by (EDAM NoteSortOrder).
 */
public enum NoteSortOrder implements TEnum {
  CREATED(1),
  UPDATED(2),
  RELEVANCE(3),
  UPDATE_SEQUENCE_NUMBER(4),
  TITLE(5);

  private final int value;

  private NoteSortOrder(int value) {
    this.value = value;
  }

  @Override
  public final int getValue() {
    return value;
  }

  /**
   * @return null if the value is not found.
   */
  public static NoteSortOrder findByValue(int value) {
    for (NoteSortOrder order : values()) {
      if (order.value == value) {
        return order;
      }
    }
    return null;
  }
}
