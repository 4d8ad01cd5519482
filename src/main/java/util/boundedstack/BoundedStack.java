package util.boundedstack;

import java.util.Stack;

public final class BoundedStack<T> extends Stack<T> {
    /**
     * Starts at 0, which drops every push until it is raised.
     */
    public int limit;

    @Override
    public final T push(T object) {
        // Only pushes while the stack is below the limit; otherwise the item is dropped.
        if (limit > this.size()) {
            return super.push(object);
        }
        return object;
    }
}
