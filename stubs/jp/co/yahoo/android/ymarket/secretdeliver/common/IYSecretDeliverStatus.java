/*
 * Stand-in for the Yahoo market secret-delivery SDK's status type, which no registry serves.
 */
package jp.co.yahoo.android.ymarket.secretdeliver.common;

public interface IYSecretDeliverStatus {
    enum SecretDeliverStatus {
        NOT_ACTIVATED, ACTIVATED, SECRET_GETTED, SECRET_CANNOT_GETTED, ACTIVATE_CANCELLED,
        ACTIVATE_FAILED, CHECK_VERSION_UP
    }
}
