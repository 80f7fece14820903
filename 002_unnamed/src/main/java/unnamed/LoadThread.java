/*
 * Loads the document on its own thread, handing the load the listener and the owner's loadState.
 * Any exception is printed and reported as error 2, which LoadListener forwards as message 4.
 */
package unnamed;

final class LoadThread extends Thread {
  final ProgressListener listener;
  final ChangeProcessorThread owner;

  LoadThread(ChangeProcessorThread thread, String name,
      ProgressListener progressListener) {
    super(name);
    owner = thread;
    listener = progressListener;
  }

  @Override
  public final void run() {
    try {
      owner.layoutManager.getDocument()
          .getDocument()
          .load(listener, owner.loadState);
    } catch (Exception e1) {
      e1.printStackTrace();
      listener.onError(2);
    }
  }
}
