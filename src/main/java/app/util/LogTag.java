/*
 * Builds a log tag from a class's simple name, cut to its first 23 characters, which is Android's
 * log tag length limit.
 */
package app.util;

public final class LogTag {

    private String tagName;

    private LogTag(String tagName) {
        this.tagName = tagName;
    }

    public static LogTag forClass(Class<?> theClass) {
        String name = theClass.getSimpleName();
        if (name.length() > 23) {
            name = name.substring(0, 23);
        }
        return new LogTag(name);
    }
}
