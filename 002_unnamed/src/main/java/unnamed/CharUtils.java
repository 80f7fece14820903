package unnamed;

public final class CharUtils {
    public static boolean isLineEndChar(final char ch){
        return ch=='\r'||ch=='\u0007'||ch=='\u0007'||ch=='\f';
    }
    public static boolean isSpaceChar(final char c) {
        return c=='\r'||c=='\u0007'||c=='\u0007'||c=='\f'||c=='\n'||c=='\u000b';
    }
}
