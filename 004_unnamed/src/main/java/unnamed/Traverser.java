/*
 * Depth-first walk that runs a chain of AxisSteps from a root node. The stack holds the active
 * steps. Each node found by a step that has a successor becomes the start node of that successor,
 * which is pushed and run. Nodes found by the last step are collected in order, and a step is
 * popped once it reports done. The stack is a field reused and cleared on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class Traverser 
{
    private Node2 root = null;
    private Stack<AxisStep> stack = new Stack<AxisStep>();

    public final List<Node2> traverse(final Node2 node, AxisStep step)
    {
        root = node;    // store the root node

        List<Node2> result = new ArrayList<Node2>();

        AxisStep curStep = step;
        // Resets the whole chain before use, so state left from an earlier traversal cannot leak
        // in.
        curStep.reset();
        curStep.setStartNode(root);

        stack.push(curStep);
        /*
         * The traversal algorithm is depth-first. The stack is used to store
         * the depth tree.
         * curStep holds the current test and count.
         */
        while (!stack.isEmpty()) 
        {
            curStep = stack.peek();
            final Node2 n = curStep.nextNode();

            if (n != null) 
            {
                if (curStep.hasNext()) 
                {
                    // The successor is reset and restarted from n, so it searches only relative to
                    // the node its predecessor just found.
                    stack.push(curStep.getNext());
                    curStep = curStep.getNext();
                    curStep.reset();
                    curStep.setStartNode(n);
                    continue;
                } 
                else 
                {
                    result.add(n);
                }
            }

            // A step that found a node but is not done stays on top, so the next pass asks it for
            // another node.
            if (curStep.isDone() && !stack.isEmpty()) 
            {
                curStep = stack.pop();
            }
        }
        curStep.reset();                
        stack.clear();

        root = null;
        return result;
    }    
}
