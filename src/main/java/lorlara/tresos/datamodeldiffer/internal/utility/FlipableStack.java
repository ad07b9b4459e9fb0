package lorlara.tresos.datamodeldiffer.internal.utility;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * FlipableStack which can swap between being enqueued from the top
 * or from the bottom.
 * 
 */
public class FlipableStack<E> extends Stack<E> {
    
    /**
     * When false, index 0 is the top: push inserts at 0 and peek and pop read index 0, so the
     * order stays LIFO.
     */
    private boolean m_fromTop;

    /**
     * Constructor. Elements are from top by default.
     */
    public FlipableStack() {
        this(true);
    }
    
    /**
     * Constructor.
     * 
     * @param fromTop
     *            true if fromTop, otherwise false
     */
    public FlipableStack(boolean fromTop) {
        m_fromTop = fromTop;
    }
    
    /**
     * Overrides <code>java.util.Stack.peek()</code>.
     */
    @Override
    public synchronized E peek() {
        if (m_fromTop) {
            return super.peek();
        } else {
            if (this.size() == 0) {
                throw new EmptyStackException();
            }
            return get(0);
        }
    }
    
    /**
     * Overrides <code>java.util.Stack.pop()</code>.
     */
    @Override
    public synchronized E pop() {
        E obj = peek();
        remove(m_fromTop ? size() - 1 : 0);
        return obj;
    }

    /**
     * Overrides <code>java.util.Stack.push(E)</code>.
     */
    @Override
    public E push(E obj) {
        if (m_fromTop) {
            return super.push(obj);
        } else {
            // insertElementAt shifts every element, so in this mode push costs time linear in the
            // size.
            insertElementAt(obj, 0);
            return obj;
        }
    }

    /**
     * Existing elements are not reordered. After pushing A then B from the top, setFromTop(false)
     * makes peek return A.
     */
    public void setFromTop(boolean fromTop) {
        m_fromTop = fromTop;
    }

    public boolean isFromTop() {
        return m_fromTop;
    }
}
