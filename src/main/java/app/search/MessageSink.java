/*
 * Callback contract whose one method receives a non-null string message.
 */
package app.search;

import org.jetbrains.annotations.NotNull;

public interface MessageSink {
    void onMessage(@NotNull String str);
}
