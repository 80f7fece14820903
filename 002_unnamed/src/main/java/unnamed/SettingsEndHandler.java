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
    public final void begin(org.dom4j.l ctxt)
    {
    }

    @Override
    public final void end(org.dom4j.l ctxt)
    {
        // The settings view is built from the element only after it has ended, and after the cbU
        // call.
        org.dom4j.j e = ctxt.cbN();
        e.cbU();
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
