package unnamed;

/**
 * 입력장치 기본 클래스. 각 입력장치는 addListener 메소드를 통해 리스너를 등록하여
 * 유저입력들을 해당 리스너를 통해 전달하게 된다.
 *
 */
public abstract class InputDevice {
    /**
     * Each device subclass sets this in its constructor.
     */
    private InputType inputType;

    /**
     * In each device shown, a later call replaces the earlier listener.
     */
    public abstract void addListener(Listener mgr);

    public interface Listener extends InputListener {
    }

    public final void setInputType(final InputType inputType) {
        this.inputType = inputType;
    }
}
