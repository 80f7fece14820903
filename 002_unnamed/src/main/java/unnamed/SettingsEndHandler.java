package unnamed;

public final class SettingsEndHandler extends ElementHandler2
{
    private static final String TAG = null;

    private ContentVisitor visitor;

    public SettingsEndHandler(ContentVisitor visitor)
    {
        this.visitor = visitor;
    }

    @Override
    public final void onStart(org.dom4j.ElementPath ctxt)
    {
    }

    @Override
    public final void onEnd(org.dom4j.ElementPath ctxt)
    {
        // The settings view is built from the element only after it has ended, and after the detach
        // call.
        org.dom4j.Element e = ctxt.getCurrent();
        e.detach();
        DocumentSettingsView settingsView = new DocumentSettingsView(new Settings3(e));
        this.visitor.visit(settingsView);
    }

    @Override
    public final String getTagName()
    {
        // The leading slash is part of the returned name and is kept exactly as written.
        return "/settings";
    }
}
