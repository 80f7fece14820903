/*
 * Read-only progress contracts: a bounded value with a finished flag, and a value with a stopped
 * flag.
 */
package cn.norvavio.moffice.common.beans;

public interface ProgressModel {

    public abstract boolean isFinished();

    public abstract int getProgress();

    public abstract int getMax();

    public static interface ProgressStatus {

        public abstract boolean isStopped();

        public abstract int getValue();
    }

}
