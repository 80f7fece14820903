/*
 * Keeps a first-in first-out list of Message objects that any thread may append to with enqueue,
 * while subclass code drains it through hasMessages and nextMessage. Every access locks the queue
 * object.
 */
package unnamed;

import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 消息执行序列安排
 */
public class MessageQueueThread extends Thread {
	private Queue<Message> messageQueue = new LinkedList<Message>();

    protected final boolean hasMessages() {
        // Nothing here waits or signals, so a consumer must poll. A true result can be stale by
        // the time nextMessage runs if another thread also polls.
        synchronized (this.messageQueue) {
            return !this.messageQueue.isEmpty();
        }
    }

    /**
     * 接受下一条信件
     * @return 信件，队列为空时为 null
     */
    protected final Message nextMessage() {
        Message message = null;
        synchronized (this.messageQueue) {
            message = this.messageQueue.poll();//取出并移除队首元素
        }
        return message;
    }

    /**
     * 添加信件序列
     * @param message
     */
    public final void enqueue(final Message message) {
        synchronized (this.messageQueue) {
            this.messageQueue.add(message);
        }
    }
}
