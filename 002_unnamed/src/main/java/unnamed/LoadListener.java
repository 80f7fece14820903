/*
 * Forwards progress callbacks of the document load to both the UI handler and the owner's message
 * queue. It uses a separate Message for each, because one Message cannot be sent twice. Every
 * callback returns at once after the owner's dispose has cleared uiHandler.
 */
package unnamed;

import android.os.Message;

final class LoadListener implements ProgressListener {
  float progress;
  final ChangeProcessorThread owner;

  LoadListener(ChangeProcessorThread thread) {
    this.owner = thread;
    this.progress = 0.0f;
  }

  @Override
  public final void onError(int code) {
    if (this.owner.uiHandler == null) {
      return;
    }
    final Message message = Message.obtain();
    // Error 6 is forwarded as 6, 7 as 5 and any other code as 4; the owner stops on each of them.
    switch (code) {
      case 6:
        message.what = 6;
        break;
      case 7:
        message.what = 5;
        break;
      default:
        message.what = 4;
        break;
    }
    final Message message2 = Message.obtain();
    message2.what = message.what;
    owner.uiHandler.sendMessage(message);
    owner.enqueue(message2);
  }

  @Override
  public final void onFinish() {
    if (this.owner.uiHandler == null) {
      return;
    }
    final Message message = Message.obtain();
    message.what = 2;
    this.owner.uiHandler.sendMessage(message);
    final Message message2 = Message.obtain();
    message2.what = 2;
    this.owner.enqueue(message2);
    final String tag = ChangeProcessorThread.TAG;
  }

  @Override
  public final void onProgress(int progress) {
    if (this.owner.uiHandler == null) {
      return;
    }
    final Message message = Message.obtain();
    message.what = 3;
    message.arg1 = progress;
    this.owner.enqueue(message);
    final Message message2 = Message.obtain();
    message2.what = 3;
    final DocumentView mainStory = owner.documentLock.getMainStory();
    final AttributeEditor pageModel = mainStory.getPageModel();
    final int flags = pageModel.getFlags();
    // UI progress runs from 0.1 up to 0.99, and max keeps the formula from lowering it: with flags
    // 200 and progress 50 it is 0.1 + 0.25 x 0.9 = 0.325.
    if (flags == 0 || progress >= flags) {
      this.progress = 0.99f;
    } else {
      this.progress = Math.max(this.progress, 0.1f + progress / (float) flags * 0.9f);
    }
    message2.obj = this.progress;
    this.owner.uiHandler.sendMessage(message2);
    // While the owner is in state 1, each report pauses the loading thread 50 ms; an interrupt
    // just ends the pause.
    if (1 == owner.state) {
      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
      }
    }
  }
}
