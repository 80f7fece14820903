/*
 * Base class for command handlers: subclasses override updateState and execute, and the helpers
 * reach the editor, selection and document through the shared writer field.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.TextEditor;

public abstract class ItemStateHandler
{
    /**
     * Set by HandlerRouter.register; the getters below dereference it, so they need a handler that
     * has been registered.
     */
    public Writer writer;
    
    public void updateState(Command item)
    {
    }
    
    public void execute(Command command)
    {
    }
    
    /**
     * Returns null when there is no text editor. getTextEditor does not check for this.
     */
    public final SelectionController getSelection()
    {
	TextEditor ev = writer.getTextEditor();
	return ev != null ? ev.getSelection() : null;
    }
    
    public final Writer getWriter()
    {
	return this.writer;
    }
    
    public final TextEditor getTextEditor()
    {
	return this.writer.getTextEditor();
    }
    
    public final WriterDocument getDocument()
    {
	TextEditor ev = writer.getTextEditor();
	return ev != null ? ev.getDocument() : null;
    }
}
