package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 예외에 대한 출력 객체
 */
public final class StackTraces {
    /**
     * 해당 stack에 대한 exception을 문자열로 출력한다.
     */
    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }

        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        e.printStackTrace(writer);

        return buffer.toString();
    }
}
