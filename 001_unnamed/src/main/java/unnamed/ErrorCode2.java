/*
 * Thrift enum of service error codes numbered 1 through 17; getValue gives a constant's number and
 * fromValue maps a number back to a constant. EvernoteCore.login checks INVALID_AUTH and
 * INTERNAL_ERROR after a failed authentication.
 */
package unnamed;

import org.apache.thrift.TEnum;

/**
 * Application-level error codes.
 */
public enum ErrorCode2 implements TEnum {
  UNKNOWN(1),
  BAD_DATA_FORMAT(2),
  PERMISSION_DENIED(3),
  INTERNAL_ERROR(4),
  DATA_REQUIRED(5),
  LIMIT_REACHED(6),
  QUOTA_REACHED(7),
  INVALID_AUTH(8),
  AUTH_EXPIRED(9),
  DATA_CONFLICT(10),
  ENML_VALIDATION(11),
  SHARD_UNAVAILABLE(12),
  LEN_TOO_SHORT(13),
  LEN_TOO_LONG(14),
  TOO_FEW(15),
  TOO_MANY(16),
  UNSUPPORTED_OPERATION(17);

  /**
   * The number given to each constant; Thrift reads it through getValue when writing the enum.
   */
  private final int value;

  private ErrorCode2(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  @Override
  public final int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value.
   * @return null if the value is not found.
   */
  public static ErrorCode2 fromValue(int value) {
    // The numbers run without gaps from 1 to 17; any other value, such as 0 or 18, yields null, so
    // callers must check the result before using it.
    switch (value) {
      case 1:
        return UNKNOWN;
      case 2:
        return BAD_DATA_FORMAT;
      case 3:
        return PERMISSION_DENIED;
      case 4:
        return INTERNAL_ERROR;
      case 5:
        return DATA_REQUIRED;
      case 6:
        return LIMIT_REACHED;
      case 7:
        return QUOTA_REACHED;
      case 8:
        return INVALID_AUTH;
      case 9:
        return AUTH_EXPIRED;
      case 10:
        return DATA_CONFLICT;
      case 11:
        return ENML_VALIDATION;
      case 12:
        return SHARD_UNAVAILABLE;
      case 13:
        return LEN_TOO_SHORT;
      case 14:
        return LEN_TOO_LONG;
      case 15:
        return TOO_FEW;
      case 16:
        return TOO_MANY;
      case 17:
        return UNSUPPORTED_OPERATION;
      default:
        return null;
    }
  }
}
