/*
 * Stand-in for the Yahoo market secret-delivery SDK's receiver type, which no registry serves.
 */
package jp.co.yahoo.android.ymarket.secretdeliver.common;

public interface IYSecretReceiver {
    void getSecret(byte[] secret, int length);
}
