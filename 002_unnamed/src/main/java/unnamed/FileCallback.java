package unnamed;

public interface FileCallback {

    void onSuccess(String filename);

    void failed();

    boolean onBadPassword(String filename);

    /**
     * Ignores every outcome and answers false to onBadPassword.
     */
    class NoOpFileCallback implements FileCallback {
        @Override
        public void onSuccess(String filename) {}

        @Override
        public boolean onBadPassword(String filename) { return false; }

        @Override
        public void failed() {}
    }
}
