/*
 * Enables a command only while the text editor exists and has a document.
 */
package unnamed;

public class DocumentHandler extends EnabledHandler
{
    @Override
    public void updateState(Command item)
    {
        if (this.getDocument() == null) {
            item.setEnabled(false);
            return;
        }
	item.setEnabled(true);
    }
}
